/*
 * Shows a full-screen, portrait-locked pager of four guide images, then moves on to MainFragments
 * when the listener given to the pager adapter fires. onCreate must set the resources field before
 * initViewPager runs, because loadGuideImages reads that field while building the adapter's image
 * list.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.GuidePagerAdapter;

import java.util.ArrayList;

/**
 * 新特性引导页
 */
public class GuideActivity extends Activity {

    Context context;
    private Resources resources;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        resources = getResources();
        // The flag is passed as both value and mask, so only the fullscreen bit of the window
        // flags changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_guide);

        initViewPager();

    }

    private void initViewPager(){
        viewPager = (ViewPager)findViewById(R.id.vp_guide);
        GuidePagerAdapter adapter = new GuidePagerAdapter(context, loadGuideImages(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after starting MainFragments takes the guide off the back stack,
                // so Back from the main screen does not return here.
                Intent intent = new Intent(context, MainFragments.class);
                startActivity(intent);
                finish();
            }
        });
        viewPager.setAdapter(adapter);
    }

    private ArrayList<Drawable> loadGuideImages(){
        // The order of the adds sets the page order: guiding_img_1 is the first of four pages and
        // guiding_img_4 the last.
        ArrayList<Drawable> list = new ArrayList<Drawable>();
        list.add(resources.getDrawable(R.mipmap.guiding_img_1));
        list.add(resources.getDrawable(R.mipmap.guiding_img_2));
        list.add(resources.getDrawable(R.mipmap.guiding_img_3));
        list.add(resources.getDrawable(R.mipmap.guiding_img_4));

        return  list;
    }

}
