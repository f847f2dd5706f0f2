/*
 * A paged list screen that shows items which the cycling investment tool may match, one
 * XplanMatchBean per row. It plugs an XplanMatchListPresenter, a MatchAdapter and a row click
 * handler into the paged list base activity. It also adds a header view and a question icon that
 * opens a help dialog. Tapping a row opens a web page for that item's asset id.
 */
package com.telvovan.zalbelor.ui.activity;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.ICommonListWithPageContract;
import com.telvovan.zalbelor.model.bean.XplanMatchBean;
import com.telvovan.zalbelor.model.presenter.XplanMatchListPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.BaseListAdapter;
import com.telvovan.zalbelor.ui.adapter.MatchAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

/**
 * X计划-匹配标的页面
 */
public class XplanMatchingProjectActivity extends CommonListViewWithPageActivity {

    /**
     * Built on the first tap of the question icon and reused after that, so its content, button
     * mode and listener are set only once.
     */
    private CustomDialog helpDialog;

    @Override
    protected Object createPresenter() {
        // Delegates to newPresenter, so both base hooks build an XplanMatchListPresenter bound to
        // this activity.
        return newPresenter();
    }

    @Override
    protected ICommonListWithPageContract.ICommonListWithPagePresenter newPresenter() {
        return new XplanMatchListPresenter(this);
    }

    @Override
    protected void initVariables() {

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
                if(helpDialog == null){
                    helpDialog = new CustomDialog();
                    helpDialog.setContent("以下为本期智能投标-循环服务工具可能匹配的借款标的，仅供参考，实际撮合结果以系统匹配为准");
                    helpDialog.setButtonMode(1);
                    helpDialog.setFirstButtonText("我知道了");
                    helpDialog.setFirstButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Dismisses only while visible, so a tap that lands while the dialog
                            // is already closing does nothing.
                            if(helpDialog.isVisible()){
                                helpDialog.dismiss();
                            }
                        }
                    });
                }
                // Checking both isVisible and isAdded keeps a quick second tap from showing the
                // same fragment instance again, which FragmentManager rejects with an
                // IllegalStateException.
                if (!helpDialog.isVisible() && !helpDialog.isAdded()) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    helpDialog.show(fragmentManager, "onconfirm");
                    // Reports the dialog display to the GrowingIO agent under the same tag used
                    // for show.
                    VdsAgent.showDialogFragment(helpDialog, fragmentManager, "onconfirm");
                }
            }
        });
        // Inflated with no parent and appended to headContent, which the base activity provides,
        // so it sits above the list rows.
        View headView = View.inflate(this, R.layout.component_xplan_matching_head, null);
        headContent.addView(headView);
    }

    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                VdsAgent.onItemClick(this, parent, view, position, l);
                // getItemAtPosition resolves through the list's own adapter, so this cast holds
                // only while createAdapter supplies XplanMatchBean items; a null item is skipped
                // without opening a page.
                XplanMatchBean xplanMatchBean = (XplanMatchBean) parent.getItemAtPosition(position);
                if(xplanMatchBean != null){
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.buildAssetDetailUrl(xplanMatchBean.getAssetId()));
                }
            }
        };
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new MatchAdapter(this);
    }
}
