/*
 * Shows a help and feedback screen: a list of help topics that each open a web page, a
 * customer-service work-time line, a contact row that offers to call a hotline, and a title-bar
 * action that opens the feedback form. initViews wires the listeners and creates an empty adapter.
 * Data is requested only in onFirstVisible, which asks the presenter for the help list and reads
 * the hotline number and work time from it. getHelpListAdapter exposes the adapter through the
 * view contract so the presenter side can reach the list.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IHelpAndFeedbackContract;
import com.telvovan.zalbelor.model.bean.HelpBean;
import com.telvovan.zalbelor.model.presenter.HelpAndFeedbackPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.HelpAdapter;
import com.telvovan.zalbelor.ui.dialog.MakePhoneCallDialog;

/**
 * @class describe 帮助反馈
 */
@RouteNode(path = "/helpList", desc = "帮助和反馈页面")
public class HelpAndFeedbackActivity extends AppBaseActivity
        implements IHelpAndFeedbackContract.IHelpAndFeedbackView {
    private TextView workTimeText;
    private LinearLayout contactUsLayout;

    /**
     * Null until onFirstVisible reads it from the presenter; the contact dialog gets whatever
     * value it holds when it is opened.
     */
    private String hotLineNumber;
    private HelpAdapter helpListAdapter;

    private MakePhoneCallDialog phoneCallDialog;


    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IHelpAndFeedbackContract.HelpAndFeedbackPresenter newPresenter() {
        return new HelpAndFeedbackPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_help_and_feedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //title bar
        initTitleBar();

        //find views
        ListView helpListView = (ListView) findViewFromLayout(R.id.lv_Helps);
        workTimeText = (TextView) findViewFromLayout(R.id.tv_WorkTime);
        contactUsLayout = (LinearLayout) findViewFromLayout(R.id.ll_ContactUs);

        //init view listener
        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });

        helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the adapter's data, because no header is
                // added to this list view and so list positions and data indexes match.
                HelpBean helpBean = (HelpBean) helpListAdapter.getDatas().get(position);
                // The help string resource is a format pattern that is filled with the topic's
                // typeId, and the result is appended to a fixed base address.
                ActivityNavigator.openWebPage(HelpAndFeedbackActivity.this,
                        "https://mobile.example/" + String.format(getResources().getString(R.string.web_help), helpBean.typeId));
            }
        });

        // The adapter is created after the item listener is set; this works because the listener
        // reads the field only when a click happens.
        helpListAdapter = new HelpAdapter(HelpAndFeedbackActivity.this);
        helpListView.setAdapter(helpListAdapter);
    }

    @Override
    public HelpAdapter getHelpListAdapter() {
        return helpListAdapter;
    }

    private void initTitleBar() {
        TextView titleName = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        TextView rightText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);

        titleName.setText("帮助反馈中心");
        rightText.setText("我要反馈");

        // The right title text opens the feedback form, while the left icon only finishes this
        // screen.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openFeedback(HelpAndFeedbackActivity.this);
            }
        });

        ((ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        //get help type list
        ((IHelpAndFeedbackContract.HelpAndFeedbackPresenter) getPresenter()).getHelpList();

        //get hot line and set view
        hotLineNumber = ((IHelpAndFeedbackContract.HelpAndFeedbackPresenter) getPresenter()).getHotLineNumber();
        // The work time is read once here, so later changes on the presenter side do not update
        // this text.
        workTimeText.setText("客服工作时间:"
                + ((IHelpAndFeedbackContract.HelpAndFeedbackPresenter) getPresenter()).getHotLineWorkTime());
    }

    private void showContactDialog() {
        phoneCallDialog = new MakePhoneCallDialog();
        Bundle bundle = new Bundle();
        // The hotline number reaches the dialog as the fragment argument input_phone_num.
        bundle.putString("input_phone_num", hotLineNumber);
        phoneCallDialog.setArguments(bundle);
        phoneCallDialog.show(getFragmentManager(),
                MakePhoneCallDialog.class.getSimpleName());
    }
}
