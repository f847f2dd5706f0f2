/*
 * Hosts the four main tabs, whose fragments come from the layout and are switched by hiding the
 * others and showing the chosen one while its tab view is marked selected. One Handler is built
 * first and shared by three users: the application's NetRequest service, the unread-count and
 * app-version replies, and the double back-press exit timer. onCreate builds the handler, views
 * and fragments and then registers the handler. onStart asks for a version check each time the
 * screen becomes visible, and onDestroy unregisters.
 */
package com.telvovan.zalbelor.activities;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.fragments.MainFind;
import com.telvovan.zalbelor.fragments.MainHome;
import com.telvovan.zalbelor.fragments.MainInvest;
import com.telvovan.zalbelor.fragments.MainMine;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.ServiceAppVersion;
import com.telvovan.zalbelor.services.NetRequest;

/**
 * 主fragment
 *
 */
public class MainFragments extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvHome;
    private RelativeLayout rlFind;
    private TextView tvFind;
    private TextView tvInvest;
    private TextView tvMine;

    /**
     * Built in initHandler before anything else runs, because registerHandler, onStart and the
     * exit timer all post to or pass this one instance.
     */
    private Handler handler;
    Runnable exitRunnable;
    private ImageView unreadFlagView;

    private MainHome homeFragment;
    private MainInvest investFragment;
    private MainFind findFragment;
    private MainMine mineFragment;

    private FragmentManager fragmentManager;

    private NetRequest coreService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_main);
        initHandler();
        initViews();
        initFragments();

        // The service comes from the application object, so this has to run before
        // registerHandler, which would otherwise call addHandler on a null coreService.
        TelvovanApplication application = (TelvovanApplication) context.getApplicationContext();
        coreService = application.getCoreService();

        registerHandler();
    }

    private void registerHandler() {
        coreService.addHandler(handler);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // No version check is requested before login or while the session still needs setup;
        // because this is onStart, the check repeats every time the activity comes back to the
        // foreground.
        if (!getSession().isLogin() || getSession().needsSetup()) {
            return;
        }

        coreService.checkVersion(handler);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 63:
                        // Message 63 carries the unread count boxed as an Integer in obj; any
                        // count above zero shows the flag, and zero or less hides it.
                        int nUnreadSysSmsCount = (Integer) msg.obj;
                        boolean show = nUnreadSysSmsCount > 0;
                        setUnreadFlagVisible(show);
                        break;

                    // Message 64 carries a ServiceAppVersion stored in the Bundle under its simple
                    // class name. A reply that comes once the screen is closing shows no dialog.
                    case 64:
                        ServiceAppVersion appVersion = (ServiceAppVersion) msg
                                .getData()
                                .getSerializable(
                                        ServiceAppVersion.class.getSimpleName());
                        if (!isFinishing()) {
                            checkAppVersion(appVersion);
                        }
                        break;
                }
            }
        };
    }

    /**
     * The dialog appears only when the server version is higher than the installed one, and then
     * only if updates are not ignored or the update is forced. Forced needs isupdate == 1 and the
     * installed code at or below forceUpdateVersion. Example: installed 5, version 7,
     * forceUpdateVersion 6, isupdate 1 is forced, so it shows even if updates were ignored;
     * installed 7 shows nothing because 7 < 7 is false.
     */
    private void checkAppVersion(final ServiceAppVersion appVersion) {
        final int currentVerCode = MoneyFormat.getVersionCode(context);
        boolean isForceUpdate = appVersion.isupdate == 1;
        isForceUpdate = isForceUpdate && currentVerCode <= appVersion.forceUpdateVersion;
        if (currentVerCode < appVersion.version && (!appData.isUpdateIgnored() || isForceUpdate)) {
            CommonHelper.showUpdateDialog(context, isForceUpdate, appVersion);
        }
    }

    public void setUnreadFlagVisible(boolean visible) {
        // The flag state is stored in the session even when the view is missing; INVISIBLE rather
        // than GONE keeps its space in the tab bar.
        getSession().setUnreadVisible(visible);
        if (this.unreadFlagView != null) {
            if (visible) {
                this.unreadFlagView.setVisibility(View.VISIBLE);
            } else {
                this.unreadFlagView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initViews() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Logs the per-app heap limits in megabytes as ActivityManager reports them; nothing reads
        // these values afterwards.
        Log.e(TAG, ">>>>memory: " + am.getMemoryClass() + "large memory: " + am.getLargeMemoryClass());

        tvHome = (TextView) this.findViewById(R.id.tv_home);
        tvInvest = (TextView) this.findViewById(R.id.tv_invest);
        rlFind = (RelativeLayout) this.findViewById(R.id.rl_find);
        tvFind = (TextView) this.findViewById(R.id.tv_find);
        tvMine = (TextView) this.findViewById(R.id.tv_mine);

        unreadFlagView = (ImageView) this.findViewById(R.id.iv_UnreadSysSmsFlagMainTab);

        tvHome.setOnClickListener(this);
        tvInvest.setOnClickListener(this);
        rlFind.setOnClickListener(this);
        tvMine.setOnClickListener(this);
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // The fragments are looked up by id, not created, so the same four instances are reused;
        // switching tabs only hides and shows them.
        homeFragment = (MainHome) fragmentManager.findFragmentById(R.id.home_fragment);
        investFragment = (MainInvest) fragmentManager.findFragmentById(R.id.invest_fragment);
        findFragment = (MainFind) fragmentManager.findFragmentById(R.id.find_fragment);
        mineFragment = (MainMine) fragmentManager.findFragmentById(R.id.mine_fragment);

        //  Set current homeFragment
        this.showHomeTab();
    }

    public void showHomeTab() {
        this.showFragment(homeFragment, investFragment, findFragment, mineFragment);
        this.selectTab(tvHome, tvInvest, tvFind, tvMine);
    }

    public void showInvestTab() {
        this.showFragment(investFragment, homeFragment, findFragment, mineFragment);
        this.selectTab(tvInvest, tvHome, tvFind, tvMine);
    }

    public void refreshHomeTab() {
        this.showFragment(homeFragment, investFragment, findFragment, mineFragment);
        this.selectTab(tvHome, tvInvest, tvFind, tvMine);
        // 调用homeFragment中的刷新方法
        homeFragment.onRefresh();
    }

    public void showMineTab() {
        this.showFragment(mineFragment, homeFragment, findFragment, investFragment);
        this.selectTab(tvMine, tvHome, tvFind, tvInvest);
    }

    /**
     * Hides every listed fragment and shows the chosen one in one transaction.
     * commitAllowingStateLoss lets a switch run even after the activity state was saved, at the
     * cost that such a switch can be lost on restore.
     */
    private void showFragment(Fragment fragment, Fragment... hiddenFragments) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < hiddenFragments.length; i++) {
            transaction.hide(hiddenFragments[i]);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void selectTab(View selectedBtn, View... otherTabs) {
        selectedBtn.setSelected(true);
        for (View tab : otherTabs) {
            tab.setSelected(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within two seconds exit. The first press finds no timer, so
        // scheduleExitReset posts one and keeps exitTipPending true, and the tip is shown with the
        // key consumed. A second press inside the window finds the timer, clears the flag and
        // finishes. If the timer fires first it clears the flag and itself, and the next press
        // starts over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scheduleExitReset();
            if (exitTipPending) {
                CommonHelper.showTip(context, activityContext.getString(R.string.exit_tip));
                return true;
            } else {
                cancelExitReset();
                // 30 * 1000 = 30000 is handed to the session as its lock delay just before the
                // activity finishes.
                getSession().setLockDelay(30 * 1000L);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    boolean exitTipPending = true;

    private void scheduleExitReset() {
        if (null == exitRunnable) {
            exitRunnable = new Runnable() {
                @Override
                public void run() {
                    exitTipPending = false;
                    exitRunnable = null;
                }
            };
            exitTipPending = true;
            // Posted on the shared handler, so removing it from that same handler is what cancels
            // the window.
            handler.postDelayed(exitRunnable, 2000);
        } else {
            exitTipPending = false;
        }
    }

    private void cancelExitReset() {
        if (null != handler && null != exitRunnable)
            handler.removeCallbacks(exitRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                this.showHomeTab();
                break;
            case R.id.tv_invest:
                // Same effect as the show methods, only marking the tab before switching; the find
                // tab listens on its RelativeLayout but marks its TextView as selected.
                this.selectTab(tvInvest, tvHome, tvFind, tvMine);
                this.showFragment(investFragment, homeFragment, findFragment, mineFragment);
                break;
            case R.id.rl_find:
                this.selectTab(tvFind, tvHome, tvInvest, tvMine);
                this.showFragment(findFragment, homeFragment, investFragment, mineFragment);
                break;
            case R.id.tv_mine:
                this.showMineTab();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the pending exit timer so it cannot run after the activity is destroyed,
        // and the handler that registerHandler gave coreService.
        handler.removeCallbacks(exitRunnable);
        coreService.removeHandler(handler);
    }
}
