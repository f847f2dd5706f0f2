/*
 * Lists the loan assets that a single-lending tool may be matched with, built on the paged list
 * screen of CommonListViewWithPageActivity. Period, unit and assetRs come from intent extras and
 * are handed to XplanMatchListPresenter2. Rows use MatchAdapter, and tapping a row opens that
 * asset's detail page in a web view. A question icon in the title bar shows a dialog explaining
 * the list, and a header with the same tip sits above the rows.
 */
package com.telvovan.zalbelor.ui.activity;

import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;
import com.telvovan.zalbelor.model.presenter.XplanMatchListPresenter2;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.adapter.MatchAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

/**
 * func: 匹配标的
 */

public class AssetMatchingProjectActivity extends CommonListViewWithPageActivity {
    /**
     * newPresenter builds the presenter from these three fields, so they hold their intent values
     * only if initVariables has already run when createPresenter is called. period defaults to 0
     * when the extra is missing.
     */
    private int period;
    private String unit;
    private String assetRs;
    /**
     * Built lazily on the first tap of the question icon and reused after that.
     */
    private CustomDialog tipDialog;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        period = getIntent().getIntExtra("asset_period", 0);
        unit = getIntent().getStringExtra("asset_unit");
        assetRs=getIntent().getStringExtra("asset_rs");
    }

    @Override
    protected ICommonListWithPageContract.ICommonListWithPagePresenter newPresenter() {
        return new XplanMatchListPresenter2(this,period, unit, assetRs);
    }

    @Override
    protected void initCustomViews() {
        titleName.setText("匹配标的");
        rightIcon.setImageResource(R.drawable.icon_question_black);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (tipDialog == null) {
                    tipDialog = new CustomDialog();
                    tipDialog.setMessage("以下为本期智能投标-单次出借工具可能匹配的借款标的，仅供参考，实际撮合结果以系统匹配为准");
                    tipDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
                    tipDialog.setLeftButtonText("我知道了");
                    tipDialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The close button dismisses the dialog only while it is visible.
                            if (tipDialog.isVisible()) {
                                tipDialog.dismiss();
                            }
                        }
                    });
                }
                // Showing is skipped while the dialog is visible or already added, because adding
                // the same DialogFragment twice throws. The same check also ignores repeated quick
                // taps.
                if(!tipDialog.isVisible()&&!tipDialog.isAdded()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    tipDialog.show(fragmentManager, "onconfirm");
                    VdsAgent.showDialogFragment(tipDialog, fragmentManager, "onconfirm");
                }
            }
        });

        // The header is inflated into headContent, above the list rows.
        View headView = View.inflate(this, R.layout.component_xplan_matching_head, null);
        TextView tvTips = (TextView) headView.findViewById(R.id.tv_matching_type_tips);
        tvTips.setText("以下为本期智能投标-单次出借工具可能匹配的借款标的");
        headContent.addView(headView);
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener(){
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Object itemObject;
                // A null item is ignored. Otherwise the item is cast to XplanMatchBean, so the
                // adapter must supply that type, and its asset id builds the detail URL.
                itemObject = parent.getItemAtPosition(position);
                if (itemObject != null) {
                    XplanMatchBean xplanMatchBean = (XplanMatchBean) itemObject;
                    String url = AgreementUrls.getAssetDetailUrl(xplanMatchBean.getAssetId());
                    ActivityNavigator.openWebPage(mContext, url);
                }
            }
        };
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new MatchAdapter(mContext);
    }
}
