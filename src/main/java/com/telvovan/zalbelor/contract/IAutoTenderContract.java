/*
 * Declares the auto-tender settings screen: view setters for ranges, enable state and results, and
 * a presenter that reads, toggles and saves the configuration.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IAutoTenderContract {

    interface IAutoTenderView extends IBaseView {
        void enableDetailSetting();

        void saveMinLimitAmount(int minLimit);

        void setInvestPeriodRang(int min, int max);

        void setTenderAmountArea(int min, int max);

        /**
         * The enable state arrives with two int codes, flag and postStatus, whose values the
         * interface leaves open.
         */
        void setAutoTenderEnable(boolean enable, int flag, int postStatus);

        void setupOpenAutoTenderResult(boolean result,String message);

        void setRedPacketEnable(boolean enable);

        void switchEasySettings(boolean isManualOpen);
    }

    interface AutoTenderPresenter {
        /**
         * @param autoTenderEnable 是否启用自动投标
         * */
        void setAutoTenderEnable(boolean autoTenderEnable,String yieldRate);

        /**
         * Amounts and periods are int bounds, while the yield rate travels as a String.
         */
        void saveAutoTenderConfig(int minAmount, int maxAmount, int minPeriod, int maxPeriod, boolean redPacketEnable, String bestYieldRate);

        void getAutoTender();

        void updateAutoTenderUI();

        float getMaxRate();

    }

}
