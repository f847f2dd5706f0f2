/*
 * Describes opening or activating a deposit account: the presenter opens or activates it with a
 * real name, id number and phone, checks the bank number, reports a UserTypeCode and loads bank
 * lists. The view closes a dialog, opens a deposit web page, shows bank lists and reports check
 * results.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

import rx.Subscription;

/**
 * @description 开通存管契约类
 */

public interface IRegBankDepositContract {

    interface RegBankDepositPresenter {

        /**
         * 开通存管
         */
        Subscription openBankDeposit(String realName, String idNum, String phoneNum);

        /**
         * 激活存管
         * @return
         */
        Subscription activeBankDeposit(String realName, String idNum, String phoneNum);

        UserTypeCode getUserType();

        /**
         * 检查银行号，存管账户存在则跳转至Select
         */
        void checkBankNo(String realName, String idNum, String phoneNum, boolean isActive);

        void getAllBankList();

        void getRecommendBankList();
    }

    interface IRegBankDepositView extends IBaseView {

        void closeDialog();

        /**
         * Takes a URL and raw post data bytes for the web page.
         */
        void gotoBankDepositWeb(String url, byte[] postData);

        CommonAdapter getAdapter();

        void onBankCheckFailed(String content);

        void setupAllBankList(List<RecommendBankBean> lstBank);

        void onBankCheckSuccess(boolean isActive);
    }
}
