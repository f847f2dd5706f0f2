/*
 * Pairs a ViewPager fed by ReceivablePagerAdapter with the radio buttons of a RadioGroup, so that
 * a button's index in the group is also its page index. Checking a button moves the pager, and
 * selecting a page checks the matching button. The two listeners settle after one round, because
 * neither call fires again when nothing changes. initViews first checks the first tab, then, if
 * the Intent carries a ReceivableType under "input_tab_type", jumps to page 0 or 1 for it. The
 * back icon finishes the activity, and the lifecycle overrides report to the imported tracing
 * classes.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.adapter.ReceivablePagerAdapter;

/**
 * 待收列表、已收列表
 */
@NBSInstrumented
public class ToBeReceivedListActivity extends AppBaseActivity implements TraceFieldInterface {

    /**
     * The switch in initViews maps TOBERECEIVED to page 0 and HASRECEIVED to page 1, matching the
     * tab order.
     */
    public enum ReceivableType {
        TOBERECEIVED,//待收
        HASRECEIVED//已收
    }

    private ViewPager viewPager;

    private RadioGroup tabGroup;

    private ImageView backButton;

    /**
     * Null when the launching Intent has no "input_tab_type" extra, which leaves the first tab
     * shown.
     */
    private ReceivableType receivableType;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // The cast throws ClassCastException if the extra holds some other Serializable type.
        receivableType = (ReceivableType) getIntent().getSerializableExtra("input_tab_type");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_to_be_received_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewFromLayout(R.id.viewpager);
        tabGroup = (RadioGroup) findViewFromLayout(R.id.rg_ListTab);
        backButton = (ImageView) findViewFromLayout(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        RadioButton rbtnToBeReceivedListTab = (RadioButton) findViewFromLayout(R.id.rbtn_ToBeReceivedListTab);
        RadioButton rbtnReceivedTab = (RadioButton) findViewFromLayout(R.id.rbtn_ReceivedTab);

        ReceivablePagerAdapter PagerAdapter = new ReceivablePagerAdapter(getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild the neighbouring list.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(PagerAdapter);
        // Keeps the tab row in step when the user swipes pages instead of tapping a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // 页面切换的时候手动勾选切换到的Tab
                RadioButton button = (RadioButton) tabGroup.getChildAt(position);
                // The cast assumes every child of tabGroup is a RadioButton in page order;
                // checking an already checked button fires no listener, so a swipe does not loop
                // back into setCurrentItem.
                button.setChecked(true);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One listener serves both buttons because it finds the target page from the button's
        // position in the group rather than from which button it is.
        CompoundButton.OnCheckedChangeListener tabCheckListener = createTabCheckListener();
        rbtnToBeReceivedListTab.setOnCheckedChangeListener(tabCheckListener);
        rbtnReceivedTab.setOnCheckedChangeListener(tabCheckListener);
        // The listeners are attached first so that this check also reaches onCheckedChanged and
        // moves the pager to page 0.
        rbtnToBeReceivedListTab.setChecked(true);

        if (null != receivableType) {// 外界指定显示哪一个
            // Example: HASRECEIVED calls setCurrentItem(1), onPageSelected(1) checks the second
            // button, and that button's listener asks for page 1 again, which changes nothing.
            switch (receivableType) {
                case TOBERECEIVED:
                    viewPager.setCurrentItem(0);
                    break;
                case HASRECEIVED:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener createTabCheckListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Unchecking the previously checked button also calls this listener with isChecked
                // false; ignoring that call avoids a second page change per tap.
                if (isChecked) {
                    // indexOfChild counts every child of the group, so a non-button child placed
                    // before the buttons would shift the page index.
                    int index = tabGroup.indexOfChild(buttonView);
                    viewPager.setCurrentItem(index);
                }
            }
        };
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the base onCreate has run, while the hooks below report before
        // delegating to super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
