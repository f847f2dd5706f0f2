/*
 * Shows a full-screen guide of four swipeable images and opens the main page when the adapter's
 * enter control is clicked. The base activity drives the order of steps: setupBaseActivityOptions
 * makes the window full screen, initViews gives the pager an adapter built from the loaded images
 * and the enter listener, and onFirstVisible turns off the status bar tint. No presenter is
 * created.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.GuidePagerAdapter;

import java.util.ArrayList;

/**
 * @class describe 引导页
 */
public class GuideActivity extends AppBaseActivity {
    private ViewPager guidePager;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        guidePager = (ViewPager) findViewFromLayout(R.id.vp_guide);

        // The enter listener goes to the adapter instead of being set on a view here, so the
        // adapter decides which page view it fires from.
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(mContext, loadGuideImages(),
                buildEnterClickListener());
        guidePager.setAdapter(guidePagerAdapter);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        disableSystemBarTint();
    }

    private void disableSystemBarTint() {
        getSystemBarTintManager().setStatusBarTintEnabled(false);
    }

    @Override
    protected void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();

        Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar for the guide; it is set after the base options so
        // it adds to what they set up.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The order of the adds is the page order, so image1 is the first page shown.
     */
    private ArrayList<Drawable> loadGuideImages() {
        ArrayList<Drawable> imagesRes = new ArrayList<Drawable>();

        imagesRes.add(mRes.getDrawable(R.drawable.img_guide_image1));
        imagesRes.add(mRes.getDrawable(R.drawable.img_guide_image2));
        imagesRes.add(mRes.getDrawable(R.drawable.img_guide_image3));
        imagesRes.add(mRes.getDrawable(R.drawable.img_guide_image4));

        return imagesRes;
    }

    private View.OnClickListener buildEnterClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openMainPage((Context) mContext, 0);
                // Finishing takes the guide off the back stack, so Back from the main page does
                // not return to it.
                finish();
            }
        };
    }
}
