/*
 * Contract for automatic tender settings: the presenter reads and writes the configuration and
 * toggles the feature. The view receives each setting through its own setter, plus an open result
 * made of a success flag and a message.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface ILazyTenderContract {

    interface ILazyTenderView extends IBaseView{
        void setupMaxRate(String maxRate, String desc);
        void setLazyTenderEnable(boolean isEnable);//懒人投标开关
        void setRedPacketEnable(boolean isEnable);//优选红包开关
        void setProjectType(boolean isNewbiePrivileges);//0:优选项目 1:新手项目
        void setMinTenderAmount(int amount); // 自动投标最小投标金额
        void setInvestPeriodRang(int minMonth, int maxMonth);//可投资时长
        void setOpenNumber(int applyTimes); //本月开启次数
        void enableDetailSetting(); //详细设置开启
        void setupOpenLazyTenderResult(boolean isSuccess, String message);
        void switchEasySettings(boolean isOpen);//开启简约模式
    }

    interface LazyTenderPresenter{
        void getLazyTenderConfig();
        /**
         * Writes every setting in one call: period bounds as ints, the apply count, the smart-mode
         * flag and a button text.
         */
        void setLazyTenderConfig(boolean autoBid, int maxPeriod, int minPeriod, int applyTimes, boolean isSmartMode, String btnText);
        void setLazyTenderEnable(boolean isAutoBid, String btnText);
        void updateLazyTenderUI();
    }


}
