/*
 * Runs the non-mainland user flow in one container, fl_FragmentContainer, switching between a
 * registration fragment and an info-entry fragment. On first show, isRegistered picks the starting
 * fragment. After that, the presenter drives the info fragment through the setup and upload
 * callbacks. Each callback finds that fragment by its simple class name and does nothing when it
 * is absent. currentFragName records which fragment was placed last so it can be saved and
 * restored. A back-stack listener and each show method keep the title and the two progress tabs in
 * step with the visible fragment.
 */
package com.telvovan.zalbelor.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ICompatriotRegFlowContract;
import com.telvovan.zalbelor.model.presenter.CompatriotRegFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.InputCompatriotInfoFrag;
import com.telvovan.zalbelor.ui.fragment.RegistCompatriotFrag;

import java.io.File;

@RouteNode(path = "/mine/desposit/nonMainland", desc = "港澳台开户")
public class CompatriotRegFlowActivity extends AppBaseActivity<ICompatriotRegFlowContract.ICompatriotRegPresenter> implements ICompatriotRegFlowContract.ICompatriotRegView {

    /**
     * Filled by the router injector from the "mIsRegisted" extra; when true, the flow starts at
     * the info fragment and back finishes this activity.
     */
    @Autowired
    boolean isRegistered;//是否已注册

    private FragmentManager fragmentManager;

    private int whiteColor,grayColor;
    private TextView titleText;
    private TextView registAccountTab,inputCompatriotTab;

    /**
     * Simple class name of the fragment last put into the container; it is rewritten on every
     * switch and saved with instance state so a restore can rebuild the info step.
     */
    private String currentFragName;

    private final String currentFragStateKey = "save_state_curr_frag";

    @Override
    protected ICompatriotRegFlowContract.ICompatriotRegPresenter createPresenter() {
        return createRegPresenter();
    }

    //创建Presenter
    protected ICompatriotRegFlowContract.ICompatriotRegPresenter createRegPresenter() {
        return new CompatriotRegFlowPresenter(this);
    }

    @Override
    protected void initVariables() {
        fragmentManager = getViewFragmentManager();
        // Reads the same extra the injector reads but defaults to false, so a missing extra always
        // means not registered from here on.
        isRegistered = getIntent().getBooleanExtra("mIsRegisted", false);
        whiteColor = getResources().getColor(R.color.textDefaultWhiteColor);
        grayColor = getResources().getColor(R.color.textDefaultGrayColor3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(currentFragStateKey, currentFragName);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            String fragName = savedInstanceState.getString(currentFragStateKey);
            // Only the info step is rebuilt here; for any other saved name, including null,
            // nothing is inserted.
            if (InputCompatriotInfoFrag.class.getSimpleName().equals(fragName)) {
                insetInputCompatriotInfoFrag();
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_compatriot_reg_flow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        registAccountTab = findViewFromLayout(R.id.tv_RegistAccount);
        inputCompatriotTab = findViewFromLayout(R.id.tv_InputCompatriot);
        // Re-applies the title and tab styling whenever the back stack changes, for example after
        // a pop away from the fragment placed by replaceInputCompatriotInfoFrag.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Registered users go straight to the info fragment through insetInputCompatriotInfoFrag;
        // everyone else starts at registration.
        if (isRegistered){
            insetInputCompatriotInfoFrag();
        }else{
            showRegistFrag();
        }
    }

    //标题栏设置
    private void initTitleBar() {
        titleText = findViewFromLayout(R.id.tv_TitleName);
        ImageView backImageView = findViewById(R.id.iv_Left);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //展示用户注册的片段
    private void showRegistFrag() {
        showRegistProgress();
        // currentFragName comes from the returned instance here, while the info methods use the
        // class literal; both yield a simple class name that matches the tag lookups.
        Fragment registCompatriotFrag = FragmentNavigator.replaceFragment(
                fragmentManager, RegistCompatriotFrag.class, R.id.fl_FragmentContainer, null);
        currentFragName = registCompatriotFrag.getClass().getSimpleName();
    }

    //跳转到录入用户信息界面
    @Override
    public void replaceInputCompatriotInfoFrag() {
        // Styles the bar before the swap, so it already shows the info step; this needs initViews
        // to have run, because it touches titleText and both tab views.
        showInfoProgress();
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager,
                InputCompatriotInfoFrag.class, R.id.fl_FragmentContainer, null);
        currentFragName = InputCompatriotInfoFrag.class.getSimpleName();
    }

    //跳转到录入用户信息界面
    @Override
    public void insetInputCompatriotInfoFrag() {
        // Same styling and name as replaceInputCompatriotInfoFrag but goes through
        // FragmentNavigator.replaceFragment; it is the path used on first show for registered
        // users and on restore.
        showInfoProgress();
        FragmentNavigator.replaceFragment(
                fragmentManager, InputCompatriotInfoFrag.class, R.id.fl_FragmentContainer, null);
        currentFragName = InputCompatriotInfoFrag.class.getSimpleName();
    }

    @Override
    public void setupDefaultCertType(String defaultCertType) {
        // Every presenter callback below follows this pattern: look up the info fragment by its
        // simple class name and skip the update if it is not attached, so a call that arrives
        // before it exists or after it is gone is dropped.
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.setIdTypeText(defaultCertType);
        }
    }

    @Override
    public void setupCompatriotName(String compatriotName) {
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.showUserName(compatriotName);
        }
    }

    @Override
    public void setupCompatriotIdNum(String idNum) {
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.setIdInfoText(idNum);
        }
    }

    @Override
    public void setupCompatriotIdPic(String picPath) {
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.showThumbnailPath(picPath);
        }
    }

    @Override
    public void setUploadProgress(long done, long total) {
        // done and total are passed through to the fragment unchanged.
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.showUploadProgress(done, total);
        }
    }

    @Override
    public void onUploadSuccess(File imageFile) {
        InputCompatriotInfoFrag inputInfoFrag = (InputCompatriotInfoFrag) fragmentManager.findFragmentByTag(
                InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null) {
            inputInfoFrag.showThumbnail(imageFile);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the visible info step leaves the flow instead of popping to registration:
        // registered users close this screen, and others are sent to the main page with argument
        // 3. Any other state, such as the registration step, gets the default back handling.
        Fragment inputInfoFrag = fragmentManager.findFragmentByTag(InputCompatriotInfoFrag.class.getSimpleName());
        if (inputInfoFrag != null && inputInfoFrag.isVisible()) {
            if (isRegistered){
                finish();
            }else {
                ActivityNavigator.openMainPage(mContext, 3);
            }

        } else {
            super.onBackPressed();
        }
    }

    //设置注册流程中的导航条
    private void showRegistProgress()
    {
        // Registration step: shows the registration tab and leaves the info tab gray with no
        // background.
        titleText.setText("非大陆用户注册");
        registAccountTab.setVisibility(View.VISIBLE);
        inputCompatriotTab.setBackgroundColor(Color.TRANSPARENT);
        inputCompatriotTab.setTextColor(grayColor);
    }

    //设置开户导航条
    private void showInfoProgress() {
        // Info step: hides the registration tab and highlights the info tab with the progress-node
        // background and white text.
        titleText.setText("非大陆用户信息完善");
        registAccountTab.setVisibility(View.GONE);
        inputCompatriotTab.setBackgroundResource(R.drawable.img_register_progress_node);
        inputCompatriotTab.setTextColor(whiteColor);
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                //设置注册界面导航条
                Fragment registCompatriotFrag = fragmentManager.findFragmentByTag(
                        RegistCompatriotFrag.class.getSimpleName());
                // Both checks run on every change, so whichever fragment is visible sets the bar;
                // if neither is visible, the bar stays as it was.
                if (registCompatriotFrag != null && registCompatriotFrag.isVisible()) {
                    showRegistProgress();
                }
                //返回录入信息界面
                Fragment inputInfoFrag = fragmentManager.findFragmentByTag(InputCompatriotInfoFrag.class.getSimpleName());
                if (inputInfoFrag != null && inputInfoFrag.isVisible()) {
                    showInfoProgress();
                }
            }
        };
    }

    /**
     * Public access to the presenter that the base class holds, which createPresenter filled
     * through createRegPresenter.
     */
    public ICompatriotRegFlowContract.ICompatriotRegPresenter getRegPresenter() {
        return getPresenter();
    }
}
