package com.telvovan.zalbelor.contract;

/**
 * 转让项目列表契约类
 */

public interface ITransferInListContract extends IProjectListBaseContract{

    /**
     * Transfer list presenter; besides base list paging it switches sort order and period ranges.
     */
    interface TransferInListPresenter extends ProjectListBasePresenter {

        // 切换默认排序
        void switchDefaultRang(Boolean toUp);

        // 切换期限范围：1-6
        void switchTimeRang1_6();

        // 切换期限范围：6-12
        void switchTimeRang6_12();

        // 切换期限范围：12以上
        void switchTimeRang12Up();

        // 根据购买用户等级，进入方式获取皮肤主题
        void getThemeSkin(int channel);
    }


    /**
     * Transfer list view; the theme colors are int values.
     */
    interface ITransferInListView extends ProjectListBaseView {

        /*
        * 设置皮肤主题
        * @param colorBackgroundPrimary         主背景主题色
        * @param colorBackgroundPrimaryLighter  主背景主题加亮色
        * @param colorIconPrimary               图标主题色1
        * @param colorInterestPrimary           利率数字重要部分主题色1
        * @param colorTextPrimary               文本字主题色1
        */
        void setThemeSkin(int colorBackgroundPrimary, int colorBackgroundPrimaryLighter, int colorIconPrimary,
                          int colorInterestPrimary, int colorTextPrimary);

    }

}
