/*
 * Shows repayment data in either a calendar fragment or a list fragment inside one container,
 * switching between them with hide and show transactions. initVariables works out the mode to open
 * and the received or to-receive tab from intent extras and the router-injected fields. initViews
 * then creates both fragments, passing the tab type and project type only to the list one, and
 * calls changeTab to display the chosen one.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.ui.fragment.RepaymentCalendarModeFragment;
import com.telvovan.zalbelor.ui.fragment.RepaymentListModeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 回款
 */

@RouteNode(path = "/mine/duein",desc = "回款")
public class RepaymentDataActivity extends AppBaseActivity {
    
    /**
     * 待收/已收
     */
    public enum ReceivableType {
        TOBERECEIVED,//待收
        HASRECEIVED,//已收
    }

    public static final String LIST_MODE_TAB_TYPE = "input_tab_type";
    public static final String PAGE_MODE_TYPE = "input_page_type";//日历模式或列表模式
    public static final String PROJECT_TYPE = "tableIndex";
    /**
     * MODEL_* values are indices into fragments (calendar first, list second); PROJECT_* values
     * are for tableIndex.
     */
    public static int MODEL_CALENDAR = 0;
    public static int MODEL_LIST = 1;
    public static int PROJECT_NOT_SPECIFY = -1;
    public static int PROJECT_SINGLE = 0;
    public static int PROJECT_CYCLE = 1;
    public static int PROJECT_BID = 2;
    /**
     * Filled by the generated injector; a non-empty model overrides the page mode, and position 1
     * forces the received tab.
     */
    @Autowired String model;
    @Autowired int position;
    @Autowired int tableIndex;
    private int currentIndex = 0; //0 代表日历模式 1 代表列表模式
    private List<Fragment> fragments = new ArrayList<>();
    private ReceivableType type;//决定列表中已收和待收
    private Fragment mCurrentFragment;
    private int inputIndex ;


    @Override
    protected void initVariables() {
        // Null when the extra is missing; the list fragment then receives a null type unless
        // position is 1.
        type = (ReceivableType)getIntent().getSerializableExtra(LIST_MODE_TAB_TYPE);
        inputIndex = getIntent().getIntExtra(PAGE_MODE_TYPE, MODEL_CALENDAR);
        // Rereads the same "tableIndex" extra the injector uses but defaults to PROJECT_SINGLE, so
        // a missing extra yields 0 whatever the field held.
        tableIndex = getIntent().getIntExtra(PROJECT_TYPE, PROJECT_SINGLE);
        
        if(!TextUtils.isEmpty(model)){//判断跳转哪一个模式  是列表还是日历
            // Any non-empty model other than "calendar", e.g. "list", opens list mode.
            inputIndex = "calendar".equals(model)? MODEL_CALENDAR : MODEL_LIST;
        }
        if(position==1){//position 为 1 时展示已收
            type = ReceivableType.HASRECEIVED;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_repayment_data;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mCurrentFragment instanceof RepaymentCalendarModeFragment) {
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RepaymentCalendarModeFragment repaymentCalendarModeFragment = new RepaymentCalendarModeFragment();
        fragments.add(repaymentCalendarModeFragment);
        RepaymentListModeFragment repaymentListModeFragment = new RepaymentListModeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LIST_MODE_TAB_TYPE, type);
        bundle.putInt("input_project_type",tableIndex);
        repaymentListModeFragment.setArguments(bundle);
        fragments.add(repaymentListModeFragment);
        changeTab(inputIndex);
    }

    /**
     * Hides the previous fragment, then adds the target on first use or shows it afterwards, all
     * in one committed transaction.
     */
    public void changeTab(int position) {
        currentIndex = position;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if(mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
            mCurrentFragment.setUserVisibleHint(false);
        }
        //reuse the fragment if it was already added
        Fragment currentFragment = fm.findFragmentByTag(fragments.get(currentIndex).getClass().getName());
        if(currentFragment == null) {
            currentFragment = fragments.get(position);
        }
        mCurrentFragment = currentFragment;
        if(!currentFragment.isAdded()) {
            String fragmentClassName = currentFragment.getClass().getName();
            // The class name serves as the tag, which the lookup above relies on; VdsAgent wraps
            // the add and show calls, which still run as its arguments.
            VdsAgent.onFragmentTransactionAdd(ft,R.id.fl_content,currentFragment,fragmentClassName,ft.add(R.id.fl_content,currentFragment,fragmentClassName));
        } else {
            VdsAgent.onFragmentShow(ft,currentFragment,ft.show(currentFragment));
        }
        ft.commit();
    }

    @Override
    protected Object createPresenter() {
        return null;
    }
}
