/*
 * Deprecated settings screen with five on/off switches for notification categories and a night
 * do-not-disturb mode, each saved straight to AppPreferences. initViews labels each switch row,
 * loads its state from the preferences and only then attaches one shared listener. The listener
 * tells the switches apart by the title string stored as each switch's tag and writes the new
 * state to the matching preference.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

@Deprecated
public class MessageSettingsActivity extends AppBaseActivity {
    /**
     * Each title serves as the row label, the switch tag and a case label in the listener at once.
     * They must stay compile-time constant strings for the switch, and renaming one changes both
     * what the row shows and the key the listener matches.
     */
    private final String systemNoticeTitle = "系统公告";
    private final String myMessageTitle = "我的消息";
    private final String latestActivityTitle = "最新活动";
    private final String telvovanDynamicTitle = "平台动态";
    private final String dontDisturbTitle = "夜间免打扰模式";

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * No presenter is created; the screen reads and writes AppPreferences directly.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_settings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        SwitchButton systemNotice = initSwitchItem(R.id.ll_SystemNotice, systemNoticeTitle);
        SwitchButton myMessage = initSwitchItem(R.id.ll_MyMessage, myMessageTitle);
        SwitchButton latestActivity = initSwitchItem(R.id.ll_NewActivity, latestActivityTitle);
        SwitchButton telvovanDynamic = initSwitchItem(R.id.ll_TelvovanDynamic, telvovanDynamicTitle);
        SwitchButton dontDisturb = initSwitchItem(R.id.ll_DontDisturb, dontDisturbTitle);

        AppPreferences prefs = AppPreferences.getInstance(mContext);
        // States are set before any listener is attached, so loading the saved values does not
        // write them back to the preferences.
        systemNotice.setChecked(prefs.isSystemNoticeEnabled());
        myMessage.setChecked(prefs.isMyMessageEnabled());
        latestActivity.setChecked(prefs.isNewActivityEnabled());
        telvovanDynamic.setChecked(prefs.isTelvovanDynamicEnabled());
        dontDisturb.setChecked(prefs.isDontDisturb());

        CompoundButton.OnCheckedChangeListener listener = createCheckedListener();
        systemNotice.setOnCheckedChangeListener(listener);
        myMessage.setOnCheckedChangeListener(listener);
        latestActivity.setOnCheckedChangeListener(listener);
        telvovanDynamic.setOnCheckedChangeListener(listener);
        dontDisturb.setOnCheckedChangeListener(listener);
    }

    private void initTitleBar() {
        LinearLayout titlebar = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView topic = (TextView) titlebar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        topic.setText("消息设置");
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
     * Finds the switch row by id, sets its label and tags the switch with the same title so the
     * shared listener can identify it.
     */
    private SwitchButton initSwitchItem(int layoutId, String title) {
        LinearLayout layout = (LinearLayout) findViewFromLayout(layoutId);
        TextView name = (TextView) layout.findViewById(R.id.tv_ItemName);
        name.setText(title);
        SwitchButton switchBtn = (SwitchButton) layout.findViewById(R.id.sb_Switch);
        switchBtn.setTag(title);
        return switchBtn;
    }

    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Dispatches on the tag set in initSwitchItem; each change is written at once,
                // with no confirm or cancel step, and a tag matching none of the titles is
                // ignored.
                switch ((String) buttonView.getTag()) {
                    case systemNoticeTitle:
                        AppPreferences.getInstance(mContext).setSystemNoticeEnabled(isChecked);
                        break;
                    case myMessageTitle:
                        AppPreferences.getInstance(mContext).setMyMessageEnabled(isChecked);
                        break;
                    case latestActivityTitle:
                        AppPreferences.getInstance(mContext).setNewActivityEnabled(isChecked);
                        break;
                    case telvovanDynamicTitle:
                        AppPreferences.getInstance(mContext).setTelvovanDynamicEnabled(isChecked);
                        break;
                    case dontDisturbTitle:
                        AppPreferences.getInstance(mContext).setDontDisturb(isChecked);
                        break;
                }
            }
        };
    }
}
