package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;

import java.io.File;
import java.util.List;

import rx.Subscription;

/**
 * Contract for the settings screen.
 */
public interface ISettingsContract {



    /**
     * Several getters read cached local state instead of querying the server, as their own
     * comments say.
     */
    interface SettingsPresenter {

        /**
         * 判断用户是否登录
         *
         * @return 是否
         */
        boolean isLogin();

        /**
         * 获取用户名
         *
         * @return 用户名
         */
        String getUserName();

        /**
         * 获取用户id
         *
         * @return 用户id
         */
        String getUserId();

        /**
         * 获取用户个人信息
         */
        Subscription getUserInfo();

        /**
         * 从服务器获取用户头像
         */
        void getUserHeadImg();

        /**
         * 获取零元购地址
         */
        String getZeroPurchaseUrl();

        /**
         * 计算当前总缓存大小
         *
         * @return 缓存大小
         */
        String getTotalCacheSize();

        /**
         * 清空缓存
         */
        void clearAllCache();

        /**
         * 退出登录
         */
        Subscription logout();

        /**
         * 上传头像
         *
         * @param postImg 要上传的头像地址
         */
        void uploadUserHeadImg(List<File> postImg);

        /**
         * 获取消息通知设置
         */
        void getMessageSetting();

        /**
         * 检查安全保险领取状态
         */
        void checkAccountSafeInsurance();

        /**
         * 获取本地贷存管状态
         *
         * @return 存管状态
         */
        String getBankDepositAccountStatus();

        /**
         * 获取是否开通支付密码的本地状态
         */
        boolean getHasPayPsd();

        /**
         * 获取是否实名认证的本地状态
         */
        boolean getRealAuthStatus();

        /**
         * 初始化是否开通富有风险报告，及贷存管入口
         */
        void initBankDeposit();

        /**
         * 点击平台存管账户时是否判断状态
         */
        void handleBankDepositAccountException();

        /**
         * Takes a listener for the result; the returned Subscription lets the caller cancel the
         * request.
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener listener);

    }



    /**
     * View for settings; each setup method refreshes one row of the screen.
     */
    interface ISettingsView extends IBaseView {

        /**
         * 退出登录成功后的回调
         */
        void onLogout();

        /**
         * 设置开通富有风险报告及贷存管入口状态
         */
        void setupRiskReport(boolean showRiskReport, String riskReportUrl);

        /**
         * 设置特殊贷存管状态
         */
        void setupSpecialBankDepositStatus(boolean showBankDeposit, String statusHint);

        /**
         * 设置用户头像显示
         *
         * @param headImgUrl 头像地址
         */
        void setupUserHead(String headImgUrl);

        /**
         * 设置VIP等级
         *
         * @param level VIP等级
         */
        void setupUserVipLevel(int level);

        /**
         * 设置消息推送信息
         *
         * @param enable 是否通知
         * @param info   消息数
         */
        void setupMessageStatus(boolean enable, int info);

        /**
         * 设置实名认证状态
         *
         * @param hasAuth 是否认证
         */
        void setupRealAuthStatus(boolean hasAuth);

        /**
         * 设置银行卡绑定状态
         *
         * @param hasBind 是否绑定
         */
        void setupBankCardBindStatus(boolean hasBind);

        /**
         * 设置绑定手机号信息
         *
         * @param phoneNum 手机号
         */
        void setupPhoneBindStatus(String phoneNum);

        /**
         * 设置安全保险领取状态
         *
         * @param hasReceived 是否领取
         */
        void setupAccountSafeInsuranceReceived(boolean hasReceived);


    }
}
