/*
 * Shows the four message categories as rows, each with a title, icon, preview hint, time and
 * unread badge, and sends taps to their lists. When the screen first becomes visible, and again
 * whenever a screen started for a result returns, it shows the loading dialog and asks the
 * presenter for a summary. The presenter answers through the setup* callbacks, which write into
 * the row views. The row fields are assigned in initViews, so those callbacks must not arrive
 * before it. Taps open the detail list with type 1 to 4 and the category's latest time from the
 * presenter, while "My messages" and the settings icon first require a login.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IMessageCenterActContract;
import com.telvovan.zalbelor.model.presenter.MessageCenterPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * 消息中心
 */
@RouteNode(
        path = "/messageCenter",
        desc = "消息中心"
)
public class MessageCenterActivity extends AppBaseActivity implements IMessageCenterActContract.IMessageCenterActView {

    /**
     * Row containers for the four categories, assigned once by initItems; every setup* callback
     * and the shared click listener read them.
     */
    RelativeLayout systemNoticeLayout;
    RelativeLayout myMessageLayout;
    RelativeLayout activityLayout;
    RelativeLayout telvovanDynamicLayout;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Every caller casts getPresenter() to MessageCenterActPresenter, so an override here must
     * return that type or those casts fail at runtime.
     */
    protected IMessageCenterActContract.MessageCenterActPresenter newPresenter() {
        return new MessageCenterPresenter(this);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        initItems();
    }

    private void initTitleBar() {
        LinearLayout titlebar = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        // The title bar's child ids come from com.renrun.aphone.app.R rather than this module's R.
        TextView topic = (TextView) titlebar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        topic.setText("消息中心");
        ImageView setting = (ImageView) titlebar.findViewById(com.renrun.aphone.app.R.id.iv_Right);
        // The right-hand icon is turned on here and becomes the entry to the message switch
        // settings, placed behind the login check.
        setting.setVisibility(View.VISIBLE);
        setting.setImageResource(R.drawable.icon_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(!checkLoggedIn())
                    return;
                ActivityNavigator.openMessageSwitch(mContext, false, 1);
            }
        });
        ImageView back = (ImageView) titlebar.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Asks the presenter for the login state; when logged out it opens the login confirmation and
     * returns false so the caller stops.
     */
    private boolean checkLoggedIn() {
        boolean ret = ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).isLogin();
        if (!ret) {
            ActivityNavigator.openLoginConfirm(mContext, 0);
            return false;
        }
        return true;
    }

    private void initItems() {
        // Each row is an item layout with the same child ids, so the helpers below find
        // tv_ItemName, iv_LeftIcon and the rest inside whichever row they are given.
        systemNoticeLayout = (RelativeLayout) findViewFromLayout(R.id.rl_SystemNotice);
        myMessageLayout = (RelativeLayout) findViewFromLayout(R.id.rl_MyMessage);
        activityLayout = (RelativeLayout) findViewFromLayout(R.id.rl_SpecialEvents);
        telvovanDynamicLayout = (RelativeLayout) findViewFromLayout(R.id.rl_TelvovanDynamic);
        setItemTitle(systemNoticeLayout, "系统公告");
        setItemTitle(myMessageLayout, "我的消息");
        setItemTitle(activityLayout, "精选活动");
        setItemTitle(telvovanDynamicLayout, "平台动态");

        // The system notice row gets no icon here and keeps whatever its layout defines.
        setItemIcon(myMessageLayout, R.drawable.ic_msg_center_my_message);
        setItemIcon(activityLayout, R.drawable.ic_msg_center_special_events);
        setItemIcon(telvovanDynamicLayout, R.drawable.ic_msg_center_telvovan_dynamic);

        // One listener serves all four rows and tells them apart by view id.
        View.OnClickListener listener = createItemClickListener();
        systemNoticeLayout.setOnClickListener(listener);
        myMessageLayout.setOnClickListener(listener);
        activityLayout.setOnClickListener(listener);
        telvovanDynamicLayout.setOnClickListener(listener);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The summary is loaded only once the screen is first visible, with the loading dialog
        // shown before the presenter request starts.
        showLoadingDialog(null);
        ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getMessageSummary();
    }

    private void setItemTitle(RelativeLayout itemLayout, String title) {
        TextView systemNoticeTitle = (TextView) itemLayout.findViewById(R.id.tv_ItemName);
        systemNoticeTitle.setText(title);
    }

    private void setItemIcon(RelativeLayout itemLayout, int iconResId) {
        ImageView icon = (ImageView) itemLayout.findViewById(R.id.iv_LeftIcon);
        icon.setImageResource(iconResId);
    }

    /**
     * Presenter callbacks: each setup* method forwards its value to the row helper for its
     * category, so the presenter never touches views directly.
     */
    @Override
    public void setupSystemNoticeHint(String hint) {
        setItemHint(systemNoticeLayout, hint);
    }

    @Override
    public void setupSystemNoticeTime(String time) {
        setItemTime(systemNoticeLayout, time);
    }

    @Override
    public void setupSystemNoticeCount(int count) {
        setItemCount(systemNoticeLayout, count);
    }

    @Override
    public void setupMyMessageHint(String hint) {
        setItemHint(myMessageLayout, hint);
    }

    @Override
    public void setupMyMessageTime(String time) {
        setItemTime(myMessageLayout, time);
    }

    @Override
    public void setupMyMessageCount(int count) {
        setItemCount(myMessageLayout, count);
    }

    @Override
    public void setupActivityHint(String hint) {
        setItemHint(activityLayout, hint);
    }

    @Override
    public void setupActivityTime(String time) {
        setItemTime(activityLayout, time);
    }

    @Override
    public void setupActivityCount(int count) {
        setItemCount(activityLayout, count);
    }

    @Override
    public void setupTelvovanDynamicHint(String hint) {
        setItemHint(telvovanDynamicLayout, hint);
    }

    @Override
    public void setupTelvovanDynamicTime(String time) {
        setItemTime(telvovanDynamicLayout, time);
    }

    @Override
    public void setupTelvovanDynamicCount(int count) {
        setItemCount(telvovanDynamicLayout, count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, so the summary is fetched again whenever any
        // screen started for a result comes back.
        super.onActivityResult(requestCode, resultCode, data);
        //重新获取消息数量
        showLoadingDialog(null);
        ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getMessageSummary();
    }

    private void setItemHint(RelativeLayout itemLayout, String hint) {
        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_TitleHint);
        tv.setText(hint);
    }

    private void setItemTime(RelativeLayout itemLayout, String time) {
        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_Time);
        tv.setText(time);
    }

    /**
     * The badge is made visible first and then adjusted. Zero hides it but keeps its space
     * (INVISIBLE); a negative count clears the text and sizes the badge to an 8dp square, a bare
     * dot; a positive count shows the number capped at "99+", so 5 shows "5" and 150 shows "99+".
     */
    private void setItemCount(RelativeLayout itemLayout, int count) {
        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_MessageCount);
        tv.setVisibility(View.VISIBLE);
        // Each visibility change is also reported to VdsAgent next to the matching setVisibility
        // call.
        VdsAgent.onSetViewVisibility((View) tv, View.VISIBLE);
        if (count == 0) {
            tv.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) tv, View.INVISIBLE);
        } else if (count < 0) {
            tv.setText("");
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            int maxWH = DisplayUtils.dp2px(mContext, 8.0F);
            lp.height = lp.width = maxWH;
            tv.setLayoutParams(lp);
        } else {
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText(count + "");
            }
        }
    }

    private View.OnClickListener createItemClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The type passed is 1 for system notices, 2 for my messages, 3 for events and 4
                // for platform updates, matching the switch in MessageDetailListActivity; the last
                // argument is the newest item time the presenter holds for that category.
                switch (v.getId()) {
                    case R.id.rl_SystemNotice:
                        ActivityNavigator.openMessageDetailList(mContext, 1, ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getLatestSystemNoticeTime());
                        break;
                    case R.id.rl_MyMessage:
                        // Only My messages needs a login; a logged-out tap opens the login
                        // confirmation instead of the list, as checkLoggedIn does.
                        if(((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).isLogin()){
                            ActivityNavigator.openMessageDetailList(mContext, 2, ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getLatestMyMessageTime());
                        } else {
                            ActivityNavigator.openLoginConfirm(mContext, 0);
                        }
                        break;
                    case R.id.rl_SpecialEvents:
                        ActivityNavigator.openMessageDetailList(mContext, 3, ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getLatestActivityTime());
                        break;
                    case R.id.rl_TelvovanDynamic:
                        ActivityNavigator.openMessageDetailList(mContext, 4, ((IMessageCenterActContract.MessageCenterActPresenter) getPresenter()).getLatestTelvovanDynamicTime());
                        break;
                }
            }
        };
    }
}
