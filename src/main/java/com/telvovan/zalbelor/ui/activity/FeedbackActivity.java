/*
 * Feedback screen made of a title bar with a close arrow above a fragment container that first
 * holds FeedbackFrag. submitFeedback passes the question and contact text, plus the stored uid, to
 * the presenter built by newPresenter. When the commit succeeds, the presenter side reaches
 * onDataCommitSuccess, which swaps in a result fragment. prefs and fragmentManager stay null until
 * initVariables runs, and submitFeedback and both fragment swaps rely on them.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.RouteNode;
import com.renrun.aphone.app.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IFeedbackActivityContract;
import com.telvovan.zalbelor.model.presenter.FeedbackPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.CommonOptionResultFrag;
import com.telvovan.zalbelor.ui.fragment.FeedbackFrag;

@RouteNode(path = "/feedBack", desc = "我要反馈")
public class FeedbackActivity extends AppBaseActivity implements IFeedbackActivityContract.IFeedbackView {
    private FragmentManager fragmentManager;
    private AppPreferences prefs;
    public FeedbackActivity() {
        fragmentManager = null;
    }

    @Override
    protected Object createPresenter() {
        // Returns the FeedbackPresenter from newPresenter; wherever getPresenter() is used, it is
        // cast back to the presenter interface.
        return newPresenter();
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_TitleName);
        title.setText("我要反馈");
        ImageView left = (ImageView) findViewById(R.id.iv_Left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void initVariables() {
        prefs = AppPreferences.getInstance(this);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.telvovan.zalbelor.R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Title text and the close arrow are bound before the first fragment is placed into the
        // container.
        initTitleBar();
        showFeedbackFragment();
    }

    private void showFeedbackFragment() {
        // Uses replaceFragment without a back-stack entry, so the form is the container's base
        // content; null means no arguments.
        FragmentNavigator.replaceFragment(fragmentManager, FeedbackFrag.class, com.telvovan.zalbelor.R.id.fl_FragmentContainer, null);
    }

    /**
     * The uid is read from AppPreferences at call time, so it reflects whatever login is stored
     * when the user submits.
     */
    public void submitFeedback(String question, String contact) {
        ((IFeedbackActivityContract.IFeedbackPresenter) getPresenter()).commitFeedback(prefs.getUid(), question, contact);
    }

    protected IFeedbackActivityContract.IFeedbackPresenter newPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void onDataCommitSuccess() {
        Bundle bundle = new Bundle();
        // Arguments for CommonOptionResultFrag: status 1, the thank-you title and hint text, and
        // its button hidden.
        bundle.putInt("input_status", 1);
        bundle.putString("input_result", "感谢您的反馈!");
        bundle.putString("input_result_hint", "我们已收到您描述的问题及建议,并将及时给予您答复。谢谢您!");
        bundle.putBoolean("button_visibility", false);
        // Unlike showFeedbackFragment, this swap records a back-stack entry.
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, CommonOptionResultFrag.class, com.telvovan.zalbelor.R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void onBackPressed() {
        // super may pop a back-stack entry, but finish() then closes the activity regardless, so
        // back always leaves this screen.
        super.onBackPressed();
        finish();
    }
}
