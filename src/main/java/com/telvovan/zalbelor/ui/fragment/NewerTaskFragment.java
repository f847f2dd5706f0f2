/*
 * Drives a newcomer-task screen: a guide banner with one action button and a list of tasks under a
 * header. loadNewerStatus checks the login state in AppPreferences; when logged out it sets status
 * -1 locally, otherwise it asks the presenter, whose result comes back through showNewerStatus.
 * updateStatus stores the status in taskStatus and changes the banner, and the button's click
 * handler switches on that same field, so the two switches must use the same status values. A
 * successful login started with request code 112 reloads the status.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.INewerTaskViewContract;
import com.telvovan.zalbelor.model.bean.GotoXplanListEvent;
import com.telvovan.zalbelor.model.bean.NewerTaskBean;
import com.telvovan.zalbelor.model.presenter.NewerTaskPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.adapter.NewerTaskAdapter;
import com.telvovan.zalbelor.utils.DividerDecoration;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewerTaskFragment extends AppBaseFragment implements INewerTaskViewContract.INewerTaskView {

    private RelativeLayout taskContainer;
    private RecyclerView taskRecycler;
    private LinearLayout registerLayout;
    private Button actionButton;
    private AppPreferences preferences;

    private HeaderAndFooterWrapper headerWrapperAdapter;
    /**
     * Created in setupHeader and handed to NewerTaskAdapter, so the adapter shows whatever this
     * list holds; it is null until initViews runs.
     */
    public List<NewerTaskBean.NoobTaskList> taskList;
    private NewerTaskAdapter taskAdapter;
    private String moreUrl;

    /**
     * Starts at -1, so a tap before any status arrives falls to the default branch and opens
     * login.
     */
    private int taskStatus = -1;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected INewerTaskViewContract.INewerTaskPresenter newPresenter() {
        return new NewerTaskPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_newer_task;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach so the base class is set up first; loadNewerStatus needs this
        // field, so it must not be called before attachment.
        preferences = AppPreferences.getInstance(mContext);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        taskContainer = (RelativeLayout) findViewFromLayout(view,R.id.rl_tasks);
        taskRecycler = (RecyclerView) findViewFromLayout(view,R.id.rcv_tasks);
        registerLayout = (LinearLayout) findViewFromLayout(view,R.id.ll_register);
        actionButton = (Button) findViewFromLayout(view,R.id.btn_to_do);

        // setupHeader relies on taskRecycler having been found just above.
        setupHeader();
        setupActionButton();
    }

    private void setupHeader() {
        // Inflating with a null parent drops the root's layout params, so full-width, wrap-height
        // params are set on the next line.
        View header = LayoutInflater.from(mContext).inflate(R.layout.include_title_with_next, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleText = (TextView) header.findViewById(R.id.tv_item_first_title);
        ImageView headerIcon = (ImageView) header.findViewById(R.id.iv_item_first);
        titleText.setText("");
        headerIcon.setImageResource(R.drawable.icon_xrrwzq);
        TextView moreText = (TextView) header.findViewById(R.id.tv_item_right);
        moreText.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) moreText, View.GONE);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Guards against an empty or null URL, since moreUrl stays null until setupMoreUrl
                // is called.
                if (!TextUtils.isEmpty(moreUrl)){
                    ActivityNavigator.openWebPage(mContext, moreUrl);
                }
            }
        });

        //task list
        taskList = new ArrayList<>();
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // a parent.
        taskRecycler.setNestedScrollingEnabled(false);
        taskRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        taskRecycler.addItemDecoration(new DividerDecoration(mContext, 1));
        taskAdapter = new NewerTaskAdapter(mContext, taskList);
        // The wrapper puts the header ahead of the task rows; the recycler and getAdapter use the
        // wrapper, while the inner adapter shares taskList.
        headerWrapperAdapter = new HeaderAndFooterWrapper(taskAdapter);
        headerWrapperAdapter.addHeaderView(header);
        taskRecycler.setAdapter(headerWrapperAdapter);
    }

    private void setupActionButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Status 1 starts bank deposit registration, 2 and 3 open the lending list, 4 does
                // nothing, and any other value, including -1, opens login with request code 112.
                switch (taskStatus){
                    case 1:
                        //开通存管
                        ((INewerTaskViewContract.INewerTaskPresenter) getPresenter()).isRegBankDeposit(null);
                        break;
                    case 2:
                    case 3:
                        //跳转智投标的
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("input_which_page", 1);
                        intent.putExtra("type", "new");
                        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front
                        // and delivers this intent to it instead of stacking a new instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                        // The events are posted right after the activity starts.
                        EventBus.getDefault().post(new GotoXplanListEvent(0));
                        EventBus.getDefault().post(new  AssetPacketListFrag.NewerGuideEvent());
                        break;
                    case 4:
                        //已完成
                        break;
                    default:
                        ActivityNavigator.openLoginConfirm(getActivity(), 112);
                        break;
                }
            }
        });
    }

    /**
     * 获取新手任务状态
     */
    public void loadNewerStatus() {
        // The logged-out path shows no loading dialog and makes no request; it only switches the
        // banner to the login state.
        if (preferences.isLoggedIn()) {
            showLoadingDialog(null);
            ((INewerTaskViewContract.INewerTaskPresenter) getPresenter()).getNewerStatus();
        }else{
            updateStatus(-1);
        }
    }

    /**
     * 按新手任务状态切换引导按钮，-1 为未登录
     * @param status
     */
    private void updateStatus(int status) {
        // Stored first so the button handler acts on the same status the banner now shows.
        taskStatus = status;
        // Any status update hides the task list; hideTaskList is the only place here that shows it
        // again.
        if (taskContainer.getVisibility() == View.VISIBLE){
            taskContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) taskContainer, View.GONE);
        }
        switch (status){
            case 1:
                actionButton.setText("立即开通存管");
                registerLayout.setBackgroundResource(R.drawable.bg_login_guide_second);
                registerLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) registerLayout, View.VISIBLE);
                break;
            case 2:
            case 3:
                actionButton.setText("立即出借");
                registerLayout.setBackgroundResource(R.drawable.bg_login_guide_third);
                registerLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) registerLayout, View.VISIBLE);
                break;
            // Status 4 hides the banner and leaves the button text as it was.
            case 4:
                registerLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) registerLayout, View.GONE);
                break;
            default:
                actionButton.setText("登录/注册");
                registerLayout.setBackgroundResource(R.drawable.bg_login_guide_first);
                registerLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) registerLayout, View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录
        if (Activity.RESULT_OK == resultCode) {
            // 112 is the request code used by the default button branch, so only that login flow
            // triggers a reload.
            if (requestCode == 112) {
                showLoadingDialog(null);
                loadNewerStatus();
            }
        }
    }

    @Override
    public HeaderAndFooterWrapper getAdapter() {
        return headerWrapperAdapter;
    }

    @Override
    public void showNewerStatus(int status) {
        updateStatus(status);
    }

    @Override
    public void setupMoreUrl(String url) {
        moreUrl = url;
    }

    @Override
    public void hideTaskList(boolean isHide) {
        // Whether the list is shown or hidden, the banner ends up hidden, so the list and banner
        // never appear together through this path.
        int visibility = isHide ? View.GONE : View.VISIBLE;
        taskContainer.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) taskContainer, visibility);
        if (registerLayout.getVisibility() == View.VISIBLE){
            registerLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) registerLayout, View.GONE);
        }
    }
}
