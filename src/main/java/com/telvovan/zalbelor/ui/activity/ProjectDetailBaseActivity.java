/*
 * Abstract base for project detail screens: it uses one fixed layout, puts two fragments supplied
 * by subclasses into fixed containers, makes the title bar transparent with a back icon, and sets
 * up pull-to-refresh that calls the subclass's loadData. initVariables must run before initViews,
 * because initFragments reads the fragment manager it stores. A buy click first checks login
 * through AppPreferences. It opens the login confirmation when logged out, and otherwise forwards
 * to the listener a subclass registers with setBuyClickListener. The refresh header is closed from
 * hideLoadingDialog, and only when the base class reports that it hid a dialog.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.DragLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 项目详情基础页(资产详情，资产包详情页的基础)
 */

public abstract class ProjectDetailBaseActivity<P> extends AppBaseActivity<P> {
    public static int counter = 0;

    protected TextView titleText;
    protected Button buyButton;
    protected DragLayout dragLayout;
    protected PtrClassicFrameLayout refreshLayout;
    protected FragmentManager fragmentManager;

    /**
     * Handler run only after the login check passes; while null, a logged-in click does nothing
     * further.
     */
    private View.OnClickListener buyClickListener;
    /**
     * Tag of the fragment in the first container, taken from a restored fragment or from the
     * created fragment's simple class name; the refresh check uses it to find that fragment.
     */
    private String firstFragmentTag;
    private String secondFragmentTag;


    /**
     * Final, so every subclass shares the layout that holds the ids looked up in initViews and
     * initTitleBar.
     */
    @Override
    protected final int getContentViewLayoutID() {
        return R.layout.activity_project_detail;
    }

    @Override
    protected P createPresenter() {
        // The base has no presenter; a subclass that needs one overrides this.
        return null;
    }

    @Override
    @CallSuper
    protected void initVariables() {
        // initFragments reads this field, so it must be set before initViews runs.
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * 画面元素初始化，初始化之前所有的工作有父类完成
     *
     * @param savedInstanceState
     */
    @Override
    @CallSuper
    protected void initViews(final Bundle savedInstanceState) {
        initTitleBar();
        initFragments();
        buyButton = findViewFromLayout(R.id.btn_BuyRightNow);
        dragLayout = findViewFromLayout(R.id.dl_DragLayout);
        // The button always gets the login-checking wrapper; subclasses plug in through
        // setBuyClickListener instead of replacing this listener.
        buyButton.setOnClickListener(createBuyClickListener());

        /*
         *初始化下拉刷新
         */
        initPullToRefresh();
    }

    private void initTitleBar() {
        LinearLayout mTitleLayout = findViewFromLayout(R.id.rl_Title);
        titleText = findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView backIcon = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        backIcon.setImageResource(R.drawable.ic_common_back_white);
        titleText.setText("项目详情");//标题栏透明以后,字体统一变白
        titleText.setTextColor(getResources().getColor(R.color.textDefaultWhiteColor));
        mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back icon simply closes this screen.
                finish();
            }
        });
    }

    private void initFragments() {
        // Each fragment is created and added only while its tag is empty, so a second call on the
        // same instance adds nothing again. Fragments restored by the fragment manager keep their tags.
        Fragment restoredFirst = fragmentManager.findFragmentById(R.id.fl_FragmentFirst);
        // Adopting the restored fragment's tag stops the empty-tag branch below from adding a
        // second fragment over the one the manager already restored.
        if (restoredFirst != null && TextUtils.isEmpty(firstFragmentTag)) {
            firstFragmentTag = restoredFirst.getTag();
        }
        Fragment restoredSecond = fragmentManager.findFragmentById(R.id.fl_FragmentSecond);
        if (restoredSecond != null && TextUtils.isEmpty(secondFragmentTag)) {
            secondFragmentTag = restoredSecond.getTag();
        }
        if (TextUtils.isEmpty(firstFragmentTag)) {
            Fragment firstFragment = createFirstFragment();
            // The tag is the fragment's simple class name, e.g. a fragment of class FooFragment
            // gets the tag "FooFragment".
            firstFragmentTag = firstFragment.getClass().getSimpleName();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.fl_FragmentFirst, firstFragment, firstFragmentTag);
            // add returns the same transaction, and it is reported to the GrowingIO agent before
            // commit.
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fl_FragmentFirst, firstFragment, firstFragmentTag, addTransaction);
            // commit only schedules the add, so findFragmentByTag can still return null for a
            // while; the refresh check allows for that.
            addTransaction.commit();
        }

        if (TextUtils.isEmpty(secondFragmentTag)) {
            Fragment secondFragment = createSecondFragment();
            secondFragmentTag = secondFragment.getClass().getSimpleName();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentTransaction addTransaction = transaction.add(R.id.fl_FragmentSecond, secondFragment, secondFragmentTag);
            VdsAgent.onFragmentTransactionAdd(transaction, R.id.fl_FragmentSecond, secondFragment, secondFragmentTag, addTransaction);
            addTransaction.commit();
        }
    }

    private void initStatusBar() {
        if (getSystemBarTintManager().isStatusBarTintEnabled()) {
        }
    }

    @Override
    @CallSuper
    protected void onFirstVisible() {
        initStatusBar();
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        refreshLayout = findViewFromLayout(com.renrun.aphone.app.R.id.fl_PullToRefresh);
        refreshLayout.getHeader().applyPullView();
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // If the first fragment is not found yet, a null content view is passed on.
                Fragment firstFragment = getSupportFragmentManager().findFragmentByTag(firstFragmentTag);
                View contentView = firstFragment != null ? firstFragment.getView() : null;
                // While the drag layout reports view index 2, a pull never starts a refresh;
                // otherwise PtrDefaultHandler decides from the first fragment's view and the
                // header.
                return dragLayout.getCurrentViewIdx() == 2 ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The subclass loads the data; the refresh header is closed later through
                // hideLoadingDialog.
                loadData();
            }
        });

    }


    @Override
    public boolean hideLoadingDialog() {
        // The refresh is completed only when the base class actually hid a dialog; when it returns
        // false the header is left as it is.
        if (super.hideLoadingDialog()) {
            refreshLayout.refreshComplete();
            return true;
        }
        return false;
    }

    //region 购买按钮以及事件处理

    private View.OnClickListener createBuyClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the buy button id is handled; clicks from any other view fall through.
                switch (v.getId()) {
                    case R.id.btn_BuyRightNow:
                        // checkLoggedIn has already opened the login confirmation, so the
                        // forwarded listener is skipped.
                        if (!checkLoggedIn()) {
                            return;
                        }
                        if (buyClickListener != null) {
                            buyClickListener.onClick(v);
                        }
                        break;
                }
            }
        };
    }

    private boolean checkLoggedIn() {
        boolean isLoggedIn = AppPreferences.getInstance(mContext).isLoggedIn();
        if (!isLoggedIn) {
            // Logged-out users are sent to login confirmation as a side effect, and false is
            // returned.
            ActivityNavigator.openLoginConfirm(mContext, 0);
        }
        return isLoggedIn;
    }

    //endregion

    //region 公共开放方法

    protected void setBuyClickListener(View.OnClickListener buyClickListener) {
        // The wrapper reads this field on each click, so the most recent listener wins, and null
        // turns off the forwarded action.
        this.buyClickListener = buyClickListener;
    }
    //endregion

    //region 抽象方法
    protected abstract void loadData();

    /**
     * Called from initFragments only when no fragment tag is known for the first container.
     */
    protected abstract Fragment createFirstFragment();

    /**
     * Same contract as createFirstFragment, for the second container.
     */
    protected abstract Fragment createSecondFragment();

    //endregion
}
