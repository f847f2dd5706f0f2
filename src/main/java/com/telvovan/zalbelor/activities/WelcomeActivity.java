/*
 * Shows a full-screen portrait splash image, asks the downloader for ad image URLs and runs a
 * short tick countdown on the main-thread handler before moving on. The handler is the hub: the
 * countdown runnable posts messages to it, the downloader replies to it, and it either swaps in
 * the cached image or starts the next activity. A newly seen ad URL is downloaded into the cache
 * under a fixed name, and the same name is read back mid-countdown, so an image saved in this run
 * or an earlier one can appear. When the countdown ends, the first-launch flag chooses the guide
 * or the main screen.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvovan.zalbelor.MainApplication;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.AdUrlsBean;
import com.telvovan.zalbelor.models.Settings;
import com.telvovan.zalbelor.services.Downloader;

/**
 * @desc 欢迎页（背景图，倒计时）
 */
public class WelcomeActivity extends Activity {

    Downloader downloader;
    Settings settings;

    /**
     * Counted in 100 ms ticks, not seconds: the runnable decrements once per tick, so 30 ticks end
     * in navigation about 3 s after start.
     */
    private final int countdownSeconds = 30;
    /**
     * Tick value at which the cached image is shown; starting from 30, the counter reaches 15 on
     * the 15th run, about 1.4 s in.
     */
    private final int imageShowSecond = 15;
    Handler handler;
    private Runnable countdownTask;

    /**
     * Shared by the download in case 17 and the load in msgShowImage; both resolve it against the
     * cache directory.
     */
    private final String secondImageName = "second_loading_image";

    private final int msgInit = 1;
    private final int msgGoMain = 2;
    private final int msgGoGuide = 3;
    private final int msgShowImage = 4;

    ImageView welcomeImage;
    Animation welcomeAnimation;
    
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 屏幕竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_welcome);

        MainApplication myApp = (MainApplication) getApplication();
        this.downloader = myApp.getDownloader();
        this.settings = myApp.getSettings();

        this.context = this;

        // The handler must exist before startAdLoading and startCountdown, which both hand it out
        // or post to it.
        initHandler();
        initViews();

        // 加载图片
        this.startAdLoading();
        this.startCountdown();
    }

    private void startAdLoading() {
        downloader.requestAdUrls(this.handler, 5);
    }

    private void initHandler() {
        this.handler = new Handler(){
            public void handleMessage(Message message) {
                super.handleMessage(message);
                Bundle data;
                switch (message.what) {
                    case msgGoMain:
                        goToMain();
                        // Finishing after starting the next screen keeps the splash off the back
                        // stack.
                        finish();
                        break;

                    case msgGoGuide:
                        goToGuide();
                        finish();
                        break;

                    case msgShowImage:
                        // If nothing is cached yet under this name, the null check below leaves
                        // the layout's own image in place.
                        Bitmap imageBitmap = MoneyFormat.loadBitmap(context.getCacheDir().getAbsolutePath(), secondImageName);
                        if (imageBitmap != null) {
                            welcomeImage.startAnimation(welcomeAnimation);
                            welcomeImage.setImageBitmap(imageBitmap);
                        }
                        break;

                    // 广告地址已返回
                    case 17:
                        // 没有新广告图，就不用拉取了
                        data = message.getData();
                        AdUrlsBean adList = (AdUrlsBean) data.getSerializable(AdUrlsBean.class.getSimpleName());

                        if (adList.data != null && adList.data.size() != 0){
                            String url = adList.data.get(0).path;
                            // Skips the download when the first URL matches the one stored in
                            // settings, so the same image isn't fetched again.
                            if (url != null && !settings.getAdImageUrl().equals(url)) {
                                downloader.downloadImage(url, context.getCacheDir().getAbsolutePath(), secondImageName);
                            }
                        }
                        break;
                }
            }
        };
    }

    private void initViews() {
        this.welcomeImage = ((ImageView) findViewById(R.id.iv_Welcome));
        // 加载动画
        welcomeAnimation = AnimationUtils.loadAnimation(WelcomeActivity.this,
                R.anim.welcome_image);
    }

    int countdown = 0;
    private void startCountdown() {
        // Resets the counter on every call; the runnable itself is created once and reused.
        this.countdown = this.countdownSeconds;

        if (this.countdownTask == null) {
            this.countdownTask = new Runnable() {
                @Override
                public void run() {
                    // 在倒计时过程中显示图片
                    countdown--;

                    if (countdown >= 0) {
                        // Reposting only while the counter is non-negative ends the chain at -1,
                        // when exactly one navigation message is sent.
                        handler.postDelayed(this, 100);
                        if (imageShowSecond == countdown){
                            sendMessage(msgShowImage);
                        }
                    } else {
                        if (settings.isFirstLaunch()) {
                            sendMessage(msgGoGuide);
                        } else {
                            sendMessage(msgGoMain);
                        }
                    }
                }
            };
        }

        handler.post(this.countdownTask);
    }

    final void sendMessage(int eventCode) {
        this.handler.sendEmptyMessage(eventCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any tick still queued so the countdown can't fire after destruction and open
        // another screen.
        this.handler.removeCallbacks(this.countdownTask);
    }

    final void goToMain() {
        Intent intent = new Intent(this, MainFragments.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    final void goToGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
