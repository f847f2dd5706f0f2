/*
 * Hosts the transaction-record tabs in a ViewPager, starting on the tab given by position. On
 * first visibility the presenter fetches a mini-program activity. setupFloatActivity then shows a
 * draggable float button whose tap opens a share dialog, and a red-packet id is reported when the
 * dialog content is tapped. Public methods hide or show that button with slide animations. Showing
 * works only after a non-empty image URL has been stored in floatUrl.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.presenter.IInvestHistoryistContract;
import com.telvovan.zalbelor.model.presenter.InvestHistoryMiniProgramPresenter;
import com.telvovan.zalbelor.ui.adapter.InvestHistoryPagerAdapter;
import com.telvovan.zalbelor.ui.views.DragFloatActionButton;
import com.telvovan.zalbelor.ui.views.WeiChatMiniProgramShareDialog;

/**
 * @Description: 交易记录的Container
 */
@RouteNode(
        path = "/mine/investmentRecord",
        desc = "交易记录"
)
public class InvestHistoryActivity extends AppBaseActivity<IInvestHistoryistContract.InvestHistoryPresenter> implements IInvestHistoryistContract.IInvestHistoryView {
    /**
     * Index of the tab to open first. It is filled from the "position" extra here in
     * initVariables, defaulting to 0, and is also set by the router's autowired injector.
     */
    @Autowired
    int position;

    /**
     * Holds the float button's image URL, not its target. When it is empty,
     * showFloatButtonAnimated never brings the button back.
     */
    private String floatUrl;

    private ViewPager viewPager;

    private DragFloatActionButton floatButton;
    private Animation showAnimation, hideAnimation;

    @Override
    protected IInvestHistoryistContract.InvestHistoryPresenter createPresenter() {
        return newPresenter();
    }

    protected IInvestHistoryistContract.InvestHistoryPresenter newPresenter() {
        return new InvestHistoryMiniProgramPresenter(this);
    }

    @Override
    protected void initVariables() {
        position = this.getIntent().getIntExtra("position", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invest_history;
    }

    private void initBackButton() {
        ((ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initBackButton();

        viewPager = (ViewPager) findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);

        XTabLayout tlGuideLayout = findViewFromLayout(com.renrun.aphone.app.R.id.tl_FragmentsGuide);

        floatButton = findViewFromLayout(R.id.iv_FloatActivity);

        PagerAdapter adapter = new InvestHistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tlGuideLayout.setIndicatorRes(R.drawable.ic_indicator_blue);
        tlGuideLayout.setIndicatorTopOffset(2);
        tlGuideLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every tab fragment alive, so switching tabs does
        // not rebuild pages.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_right);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_right);

        // The adapter must already be set for the starting tab to be selected.
        viewPager.setCurrentItem(position);
    }

    public void hideFloatButtonAnimated() {
        // Acting only on a visible button keeps repeated calls from replaying the slide-out.
        if (floatButton.getVisibility() == View.VISIBLE) {
            floatButton.setVisibility(View.GONE);

            floatButton.startAnimation(hideAnimation);
        }
    }

    public void showFloatButtonAnimated() {
        // The button is only re-shown from GONE, the state the hide methods leave it in, and only
        // when an image was provided.
        if (!TextUtils.isEmpty(floatUrl) && floatButton.getVisibility() == View.GONE) {
            floatButton.setVisibility(View.VISIBLE);

            floatButton.startAnimation(showAnimation);
        }
    }

    public void hideFloatButtonNow() {
        if (floatButton.getVisibility() == View.VISIBLE) {
            floatButton.setVisibility(View.GONE);
        }
    }

    //打开小程序分享弹窗
    private void openMiniProgramShare(final String url, String id, String path, String title, String desc, String img, String extraParam, final String redpacketId) {
        WeiChatMiniProgramShareDialog dialog = WeiChatMiniProgramShareDialog.newInstance(id, url, path, title, desc, img, extraParam);
        dialog.setOnContextClickListener(new WeiChatMiniProgramShareDialog.OnContextClick() {
            @Override
            public void onClick() {
                if (!TextUtils.isEmpty(redpacketId)) {
                    // A red-packet id is sent only when one was supplied with the activity data.
                    getPresenter().sendRedpacketId(redpacketId);
                }
            }
        });
        // The dialog is shown only when it is neither added nor visible, which avoids a double
        // show.
        if (!dialog.isAdded() && !dialog.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            String fmTag = dialog.getClass().getSimpleName();
            dialog.show(fm, fmTag);
            VdsAgent.showDialogFragment(dialog, fm, fmTag);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        getPresenter().getInvestHistoryMiniProgram();
    }

    @Override
    public void setupFloatActivity(final String imgUrl, final String url, final String miniProgramId, final String miniProgramPath, final String miniProgramTitle, final String desc, final String miniProgramImg, final String miniProgramExtraParam, final String miniProgramRedPacketId) {
        // Stored even when empty, so an empty image URL keeps the button from ever being shown by
        // the animated path.
        this.floatUrl = imgUrl;

        if (!TextUtils.isEmpty(imgUrl)) {
            GlideWrapper.loadImage(this, imgUrl, floatButton, 0);
            // The first display is immediate, without showAnimation. The click captures all
            // mini-program fields from this call.
            floatButton.setVisibility(View.VISIBLE);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openMiniProgramShare(url, miniProgramId, miniProgramPath, miniProgramTitle, desc, miniProgramImg, miniProgramExtraParam, miniProgramRedPacketId);
                }
            });
        }
    }
}
