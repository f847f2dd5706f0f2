/*
 * Runs a company account-opening flow in one fragment container: registration, then base company
 * info, then detail info with photo uploads. The presenter from createFlowPresenter drives the
 * flow by calling the replace and inset methods to switch fragments. It pushes data through the
 * setup and upload callbacks, each of which finds the target fragment by its class simple name
 * used as tag and does nothing when that fragment is absent. A title and a three-label step strip
 * are redrawn on every switch, and again by a back stack listener so that popping a fragment
 * restores the matching step. currentFragmentName records the step last shown and is saved so a
 * recreated activity can return to it.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ICompanyRegFlowContract;
import com.telvovan.zalbelor.model.presenter.CompanyRegFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.InputCompanyBaseInfoFrag;
import com.telvovan.zalbelor.ui.fragment.InputCompanyDetailInfoFrag;
import com.telvovan.zalbelor.ui.fragment.RegistCompanyFrag;
import com.telvovan.zalbelor.ui.fragment.RegistCompatriotFrag;
import com.telvovan.zalbelor.ui.views.SuperInputView;

/**
 * @description 企业开户流程实现
 */
@RouteNode(desc = "企业开户", path = "/mine/desposit/enterprise")
public class CompanyRegFlowActivity extends AppBaseActivity implements ICompanyRegFlowContract.ICompanyRegView {

    /**
     * Decides where the flow starts: true goes straight to the base-info step without a
     * registration screen. It also decides what back does on that step: true finishes, false opens
     * the main page.
     */
    @Autowired
    boolean                      isRegistered;

    private FragmentManager      fragmentManager;
    private TextView             tvRegistAccount, tvInputCompanyInfo, tvUploadCompanyPic, tvTitleName;
    private int                  whiteColor, grayColor;
    /**
     * Simple class name of the fragment most recently shown by one of this activity's switch
     * methods. It is written only by those methods, not by back stack pops, and is what
     * onSaveInstanceState stores.
     */
    private String               currentFragmentName;
    private final String         saveStateFragKey = "save_state_curr_frag";

    @Override
    protected Object createPresenter () {
        // Goes through createFlowPresenter so a subclass can supply a different presenter that
        // still meets the flow contract.
        return createFlowPresenter();
    }

    protected ICompanyRegFlowContract.ICompanyRegPresenter createFlowPresenter () {
        return new CompanyRegFlowPresenter(this);
    }

    @Override
    protected void initVariables () {
        // Every fragment switch, tag lookup and the back stack listener use this manager;
        // initViews dereferences it when registering the listener.
        fragmentManager = getViewFragmentManager();
        // Reads the same extra as the router injector; with the false default, a missing extra
        // makes the flow start at the registration step.
        isRegistered = getIntent().getBooleanExtra("mIsRegisted", false);
        // White marks the active step label and gray marks a step not yet reached; each indicator
        // method picks between them.
        whiteColor = getResources().getColor(R.color.textDefaultWhiteColor);
        grayColor = getResources().getColor(R.color.textDefaultGrayColor3);
    }

    @Override
    protected int getContentViewLayoutID () {
        return R.layout.activity_company_reg_flow;
    }

    @Override
    protected void initViews (Bundle savedInstanceState) {
        initTitleBar();
        tvRegistAccount = (TextView) findViewFromLayout(R.id.tv_RegistAccount);
        tvInputCompanyInfo = (TextView) findViewFromLayout(R.id.tv_InputCompanyInfo);
        tvUploadCompanyPic = (TextView) findViewFromLayout(R.id.tv_UploadCompanyPic);
        // Keeps the title and step strip in line with whichever fragment becomes visible after a
        // back stack change.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
    }

    @Override
    protected void onFirstVisible () {
        super.onFirstVisible();
        // A registered user starts at base info with no back stack entry beneath it; otherwise the
        // registration fragment becomes the root step.
        if (isRegistered) {
            insetInputCompanyInfoFrag();
        } else {
            showStepOneIndicators();
            showRegistCompanyFrag();
        }
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stores only the fragment's class name; the fragments themselves are handled by the
            // framework's own state saving.
            outState.putString(saveStateFragKey, currentFragmentName);
        }
    }

    @Override
    protected void onRestoreInstanceState (Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            String saveFragName = savedInstanceState.getString(saveStateFragKey);
            // A saved base-info step is shown again as a root fragment via
            // insetInputCompanyInfoFrag. A saved registration step matches neither branch, so the
            // screen from onFirstVisible stays.
            if (InputCompanyBaseInfoFrag.class.getSimpleName().equals(saveFragName)) {
                insetInputCompanyInfoFrag();
            }
            if (InputCompanyDetailInfoFrag.class.getSimpleName()
                    .equals(saveFragName)) {
                // The restored detail fragment is put back by its tag, with no new back stack
                // entry, in place of the first step that onFirstVisible has just shown.
                showStepThreeIndicators();
                FragmentNavigator.replaceFragment(fragmentManager, InputCompanyDetailInfoFrag.class,
                        R.id.fl_FragmentContainer, null);
                currentFragmentName = InputCompanyDetailInfoFrag.class.getSimpleName();
            }
        }
    }

    private void initTitleBar () {
        // The title bar views are looked up through a different package's R class from the one
        // used for the step labels.
        tvTitleName = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick (View view) {
                // The analytics hook records the tap; back is then routed through onBackPressed,
                // so the arrow follows the same exit rules as the hardware key.
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    private void showRegistCompanyFrag () {
        // Replaced without a back stack entry, so this fragment is the bottom of the flow, and
        // back from here falls to the default activity behaviour.
        FragmentNavigator.replaceFragment(fragmentManager, RegistCompanyFrag.class,
                R.id.fl_FragmentContainer, null);
        currentFragmentName = RegistCompanyFrag.class.getSimpleName();
    }

    @Override
    public void replaceInputCompanyInfoFrag () {
        // Pushed onto the back stack, unlike insetInputCompanyInfoFrag. Back on this step is
        // caught in onBackPressed, so the entry is not popped by the back key.
        showStepTwoIndicators();
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager,
                InputCompanyBaseInfoFrag.class, R.id.fl_FragmentContainer, null);
        currentFragmentName = InputCompanyBaseInfoFrag.class.getSimpleName();
    }

    @Override
    public void replaceInputCompanyDetailInfoFrag () {
        // Pushed onto the back stack, so back from the detail step pops to base info and the
        // listener redraws the step-two strip.
        showStepThreeIndicators();
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager,
                InputCompanyDetailInfoFrag.class, R.id.fl_FragmentContainer, null);
        currentFragmentName = InputCompanyDetailInfoFrag.class.getSimpleName();
    }

    @Override
    public void insetInputCompanyInfoFrag () {
        showStepTwoIndicators();
        FragmentNavigator.replaceFragment(fragmentManager, InputCompanyBaseInfoFrag.class,
                R.id.fl_FragmentContainer, null);
        // Used for the registered start and for restore: the base-info fragment becomes the root
        // with nothing to pop back to.
        currentFragmentName = InputCompanyBaseInfoFrag.class.getSimpleName();
    }

    @Override
    public void setupUserName (String name) {
        // Each base-info setter looks the fragment up on every call rather than keeping a
        // reference. A reply that arrives after the user has left that step is dropped, not
        // cached.
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillCompanyName(name);
        }
    }

    @Override
    public void setupCreditCode (String creditCode) {
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillCreditCode(creditCode);
        }
    }

    @Override
    public void setupBankCardNo (String bankCardNo) {
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillBankAccount(bankCardNo);
        }
    }

    @Override
    public void setupBankName (String bankName) {
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillBankSelect(bankName);
        }
    }

    @Override
    public void setupBankBranch (String bankBranchName) {
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillBankBranch(bankBranchName);
        }
    }

    @Override
    public void showBankListDialog (String[] bankNameArray) {
        InputCompanyBaseInfoFrag infoFrag = (InputCompanyBaseInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        // The bank list is shown by the base-info fragment itself; if that fragment is gone, the
        // array is ignored.
        if (infoFrag != null) {
            infoFrag.showBankList(bankNameArray);
        }
    }

    @Override
    public void onUploadSuccess (SuperInputView superInputView, String imgName, String imgUrl) {
        // Upload results go to the detail fragment together with the SuperInputView that started
        // the upload, so the fragment can update the matching field.
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.uploadPhotoFileField(superInputView, imgName, imgUrl);
        }
    }

    @Override
    public void setUploadProgress (SuperInputView superInputView, int progress) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            // Progress values are passed through unchanged; their range is whatever the presenter
            // reports.
            infoFrag.showUploadProgress(superInputView, progress);
        }
    }

    @Override
    public void setupLegalNameView (String name) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillLegalName(name);
        }
    }

    @Override
    public void setupLegalIdNoView (String idNo, String expirationTimeStart,
            String expirationTimeEnd) {
        // The ID and licence setters each pass a number plus the start and end of a validity
        // period, all as strings, to the detail fragment.
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillLegalId(idNo, expirationTimeStart, expirationTimeEnd);
        }
    }

    @Override
    public void setupBankLicenseView (String licenseIdNo, String expirationTimeStart,
            String expirationTimeEnd) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillBankLicense(licenseIdNo, expirationTimeStart, expirationTimeEnd);
        }
    }

    @Override
    public void setupBusinessLicenseView (String licenseIdNo, String expirationTimeStart,
            String expirationTimeEnd) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillBusinessLicense(licenseIdNo, expirationTimeStart, expirationTimeEnd);
        }
    }

    @Override
    public void setupTaxNoView (String licenseIdNo, String expirationTimeStart,
            String expirationTimeEnd) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillTaxNo(licenseIdNo, expirationTimeStart, expirationTimeEnd);
        }
    }

    @Override
    public void setupOrgNoView (String licenseIdNo, String expirationTimeStart,
            String expirationTimeEnd) {
        InputCompanyDetailInfoFrag infoFrag = (InputCompanyDetailInfoFrag) fragmentManager
                .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
        if (infoFrag != null) {
            infoFrag.fillOrgNo(licenseIdNo, expirationTimeStart, expirationTimeEnd);
        }
    }

    @Override
    public void onBackPressed () {
        Fragment baseInfoFrag = fragmentManager
                .findFragmentByTag(InputCompanyBaseInfoFrag.class.getSimpleName());
        // Leaving from the base-info step exits the flow instead of popping to registration. A
        // registered user came here directly, so the activity just finishes; a new registrant goes
        // to the main page with section index 3. From any other step, the default behaviour pops
        // the back stack or finishes.
        if (baseInfoFrag != null && baseInfoFrag.isVisible()) {
            if (isRegistered) {
                finish();
            } else {
                ActivityNavigator.openMainPage((Context) mContext, 3);
            }
        } else {
            super.onBackPressed();
        }
    }

    private void showStepOneIndicators () {
        // Step one shows all three labels and resets the second label to a plain gray look. The
        // first label's styling is left as set in the layout.
        tvTitleName.setText("企业用户注册");
        tvRegistAccount.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvRegistAccount, View.VISIBLE);
        tvInputCompanyInfo.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvInputCompanyInfo, View.VISIBLE);
        tvUploadCompanyPic.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvUploadCompanyPic, View.VISIBLE);
        tvInputCompanyInfo.setBackgroundColor(Color.TRANSPARENT);
        tvInputCompanyInfo.setTextColor(grayColor);
    }

    private void showStepTwoIndicators () {
        tvTitleName.setText("企业用户信息完善");
        // Step two hides the registration label and highlights the info label with the
        // progress-node background and white text, resetting the upload label to gray.
        tvRegistAccount.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvRegistAccount, View.GONE);
        tvInputCompanyInfo.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvInputCompanyInfo, View.VISIBLE);
        tvInputCompanyInfo.setBackgroundResource(R.drawable.img_register_progress_node);
        tvInputCompanyInfo.setTextColor(whiteColor);
        tvUploadCompanyPic.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvUploadCompanyPic, View.VISIBLE);
        tvUploadCompanyPic.setBackgroundColor(Color.TRANSPARENT);
        tvUploadCompanyPic.setTextColor(grayColor);
    }

    private void showStepThreeIndicators () {
        tvTitleName.setText("企业用户信息完善");
        // Step three hides the first two labels and highlights only the upload label.
        tvRegistAccount.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvRegistAccount, View.GONE);
        tvInputCompanyInfo.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvInputCompanyInfo, View.GONE);
        tvUploadCompanyPic.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvUploadCompanyPic, View.VISIBLE);
        tvUploadCompanyPic.setBackgroundResource(R.drawable.img_register_progress_node);
        tvUploadCompanyPic.setTextColor(whiteColor);
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener () {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged () {
                // The three checks run in order and each may redraw the strip. If more than one
                // tagged fragment reports visible, the last match wins: detail over base info over
                // RegistCompatriotFrag.
                Fragment registCompatrioFrag = fragmentManager.findFragmentByTag(
                        RegistCompatriotFrag.class.getSimpleName());
                if (registCompatrioFrag != null && registCompatrioFrag.isVisible()) {
                    showStepOneIndicators();
                }
                Fragment inputCompanyBaseInfoFrag = fragmentManager.findFragmentByTag(
                        InputCompanyBaseInfoFrag.class.getSimpleName());
                if (inputCompanyBaseInfoFrag != null && inputCompanyBaseInfoFrag.isVisible()) {
                    showStepTwoIndicators();
                }
                Fragment inputCompanyDetailInfoFrag = fragmentManager
                        .findFragmentByTag(InputCompanyDetailInfoFrag.class.getSimpleName());
                if (inputCompanyDetailInfoFrag != null && inputCompanyDetailInfoFrag.isVisible()) {
                    showStepThreeIndicators();
                }
            }
        };
    }

    public ICompanyRegFlowContract.ICompanyRegPresenter getRegPresenter () {
        // The cast holds as long as getPresenter returns the object built by createPresenter,
        // which here always comes from createFlowPresenter.
        return ((ICompanyRegFlowContract.ICompanyRegPresenter) getPresenter());
    }
}
