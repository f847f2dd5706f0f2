/*
 * Presenter for the recharge flow screen that reads the user preferences and the configured
 * minimum recharge when it is built, and passes tag refreshes straight back to the view.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IRechargeFlowContract;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.StaticConfigManager;

public class RechargeFlowPresenter extends BaseBankDepositPresenter<IRechargeFlowContract.IRechargeFlowView>
        implements IRechargeFlowContract.RechargeFlowPresenter {
    private AppPreferences mSpfUtils;
    private double mMinRecharge;

    public RechargeFlowPresenter(IRechargeFlowContract.IRechargeFlowView view) {
        super();
        attachView(view);
        mSpfUtils = AppPreferences.getInstance(view.getContext());
        mMinRecharge = StaticConfigManager.getInstance(view.getContext())
                .getDouble(StaticConfigKey.MIN_RECHARGE_AMOUNT);
    }

    @Override
    public void refreshActiveTag(String tag) {
        // Does no work of its own: the tag goes straight back to the attached view.
        getView().refreshActiveTag(tag);
    }
}
