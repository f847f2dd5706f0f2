/*
 * Result page for a debt transfer request, built on CommonBankDepositResultAct. It relabels the
 * shared title, result and button views, changes the confirm text according to mResult, and routes
 * taps on the title link, the confirm button and the second line. The remaining period and annual
 * rate extras are read only so they can be reported to EventTracker when the page first becomes
 * visible.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrun.aphone.app.R;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.EventTracker;

/**
 * desc   : 债权转让申请结果回调页面
 */
public class TransferOutCallbackResultAct extends CommonBankDepositResultAct {

    /**
     * Both start as empty strings but are overwritten in initViews. If an extra is missing they
     * become null, and they reach EventTracker as is.
     */
    private String goodsPeriod = "";    //剩余期限
    private String goodsRate = "";      //年化利率
    
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        goodsPeriod = getIntent().getStringExtra("input_goods_period");
        goodsRate = getIntent().getStringExtra("input_goods_rate");

        tvTitleName.setText("转让结果");
        tvTitleRight.setText("转让记录");
        // mResult must already be set by the base class when this runs. A null mResult would throw
        // here and in the switch below.
        tvOptionResult.setText("转让" + mResult.getDesc());
        btnConfirm.setText("继续转让");
        tvSecond.setText("对处理结果疑问？请点击联系在线客服");

        // Success hides the customer-service line. Failure and exception keep that line and
        // relabel the confirm button. Any other result keeps the texts set above.
        switch (mResult) {
            case SUCCESS:
                tvSecond.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvSecond, View.GONE);
                break;
            case FAILED:
            case EXCEPTION:
                btnConfirm.setText("重新发起转让");
                break;
        }

        View.OnClickListener listener = createButtonClickListener();
        tvTitleRight.setOnClickListener(listener);
        btnConfirm.setOnClickListener(listener);
        tvSecond.setOnClickListener(listener);
    }

    //region 事件监听器创建

    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both list links open the transfer-out list: the title link with index 1 and the
                // confirm button with index 0. The second line opens the hotline web page.
                switch (v.getId()) {
                    case R.id.tv_Right:
                        ActivityNavigator.openTransferOutList(mContext, 1);
                        break;
                    case R.id.btn_Confirm:
                        ActivityNavigator.openTransferOutList(mContext, 0);
                        break;
                    case R.id.tv_Second:
                        ActivityNavigator.openWebPage(mContext, mHotLineUrl);
                        break;
                }
            }
        };
    }

    //endregion

    //region 生命周期回调

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        EventTracker.trackDeltaEvent(goodsPeriod, goodsRate);
    }

    //endregion

}
