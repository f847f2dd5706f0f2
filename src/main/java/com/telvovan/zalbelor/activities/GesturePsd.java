/*
 * Runs one gesture-lock screen in three modes chosen by the "input_activity_type" extra: 1 sets a
 * gesture, 2 verifies it, and 3 asks for the old gesture. Any mode falls back to setup when no
 * gesture is saved. initData fixes the mode and verifyOnly, initViews builds GestureContentView
 * from them and picks which views show, and from then on that view's listener callbacks drive the
 * screen. Setup needs two matching drawings of at least 4 points before the encoded gesture and
 * the enabled flag go into AppData; verification unlocks the application on success and, after 5
 * failures, locks input for a 30 second countdown. Back is handled per mode, and the other-login
 * link goes through the login password screen and then reopens this activity in setup mode.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.AppData;
import com.telvovan.zalbelor.views.gesture_password.GestureContentView;
import com.telvovan.zalbelor.views.gesture_password.GestureDrawline;
import com.telvovan.zalbelor.views.gesture_password.LockIndicator;

/**
 * 手势密码下 的操作界面;
 * 提供三个控制意图: 1 设置手势; 2 验证手势; 3 修改手势
 */
public class GesturePsd extends Activity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; it becomes true at the end of onCreate and false
     * in onDestroy, and a second instance's onDestroy clears it even while another instance is
     * still alive.
     */
    private static boolean active = false;

    private ImageView headImage; // 用户手势解锁头像
    private TextView otherLoginView; // 登录密码登录
    private LockIndicator lockIndicator; // 顶部Indicator
    TextView tipView; // 手势密码表格下的提示View
    GestureContentView gestureContentView; // 手势密码表格
    private TextView resetView; // 重设手势密码
    private FrameLayout gestureContainer; // 手势密码表格的外层修饰容器

    /** 已保存的手势字符串 */
    private String savedPassword;

    /** 是否为验证模式 */
    boolean verifyOnly;
    /** 用户输错密码的次数 */
    int errorCount;

    /** 本Activity的操作类型 */
    private int activityType;
    /**
     * Created lazily by startCountdown on the UI thread, so the countdown runs on the main looper;
     * it stays null until the first lockout.
     */
    Handler handler;   //处理密码错误超过限制后,30秒后再输入.
    /**
     * Built by the first startCountdown and reused for every later lockout; onDestroy removes its
     * pending posts from handler.
     */
    private Runnable countdownTask;

    /**
     * Set to this in onCreate; the anonymous listeners use it for toasts, and the dialog and
     * intents use it as their context too.
     */
    Context context;
    private TelvovanApplication app;
    /**
     * The application's AppData: initData reads the saved gesture from it, and a completed or
     * abandoned setup writes both the gesture and the enabled flag back to it.
     */
    AppData userInfo;

    /**
     * The order matters: initData must set activityType, verifyOnly and savedPassword before
     * initViews reads them, and bindListeners needs the views that initViews finds. If initData
     * throws, active is never set to true.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = (TelvovanApplication) getApplication();
        userInfo = app.getAppData();
        setContentView(R.layout.activity_gesture_psd);
        initData();
        initViews();
        bindListeners();
        active = true;
    }

    /** 是否为第一次绘制 */
    boolean firstDraw = true;
    /** 第一次绘制手势密码的值 */
    String firstGesture = null;
    private String unusedText = null;

    private void initData() {
        // 0 is the missing-extra default and is rejected below; 1 means set, 2 verify and 3
        // change.
        activityType = getIntent().getIntExtra("input_activity_type", 0);
        // A missing extra, or an explicit 0, stops the activity in onCreate with
        // IllegalArgumentException.
        if(activityType == 0) {
            throw new IllegalArgumentException("input data is err!!!!");
        }
        // An empty saved string means no gesture exists, and this same string is handed to
        // GestureContentView when it is built.
        savedPassword = userInfo.getGesturePassword();
        // With no saved gesture there is nothing to verify or change, so any requested type falls
        // back to setup.
        if (savedPassword.length() == 0) {
            // For example, type 3 with nothing saved becomes type 1, so the screen shows the setup
            // views and runs the two-drawing flow instead of asking for an old gesture.
            activityType = 1;
        }
        // Types 2 and 3 both only verify; they differ in the views and tip set up in initViews and
        // in how Back is handled.
        switch (activityType) {
            case 1: // 设置手势
                verifyOnly = false;
                break;

            case 2: // 验证手势
                verifyOnly = true;
                break;

            case 3: // 修改手势
                verifyOnly = true;
                break;
        }
    }

    /** 验证或设置手势密码允许错误的最多次数 */
    private final int maxErrors = 5;
    private final int unusedCount = 1;

    private void initViews() {
        otherLoginView = (TextView) findViewById(R.id.tv_OtherLogin);
        lockIndicator = (LockIndicator) findViewById(R.id.li_LockIndicator);
        tipView = (TextView) findViewById(R.id.tv_Tip);

        // Only change mode gets a tip at start; in the other modes the layout's text stays until a
        // drawing, failure or Reset replaces it.
        switch (activityType) {
            case 3:
                tipView.setText("请输入原手势密码");
                break;
        }

        gestureContainer = (FrameLayout) findViewById(R.id.fl_GestureContainer);
        headImage = (ImageView) findViewById(R.id.iv_GestureHead);
        resetView=(TextView) findViewById(R.id.tv_Reset);
        // verifyOnly and savedPassword must be set by initData before this point, because the view
        // receives them at construction.
        gestureContentView = new GestureContentView(this, verifyOnly, savedPassword,
                new GestureDrawline.OnGestureCodeListener() {
                    public void onGestureCodeInput(String input) {
                        // 返回值input 为输入代表数字的字符串
                        tipView.setVisibility(View.VISIBLE);
                        // A gesture is rejected here before either mode looks at it, so fewer than
                        // 4 points never counts as an error attempt.
                        if (!isValidPath(input)) {
                            // 连接点数小于4, 不足以算做有效的手势密码, 给出提示
                            tipView.setText(Html.fromHtml("<font color='#c70c1e'>最少链接4个点, 请重新输入</font>"));
                            // The 100 ms delay before clearing lets the short path show briefly
                            // next to the tip.
                            GesturePsd.this.gestureContentView.clearDrawline(100);
                        } else if (verifyOnly) {
                            // 已存在的用户进行登录
                        } else {
                            // 密码设置状态 ...
                            if (firstDraw) {
                                // 用户刚刚输入
                                firstGesture = input;
                                // The first drawing is only kept in memory and echoed on the
                                // indicator; nothing is stored until a second drawing matches it.
                                showPath(input);
                                // The grid is cleared at once so it is ready for the confirming
                                // drawing, while the indicator keeps showing the first path.
                                GesturePsd.this.gestureContentView.clearDrawline(0);
                            } else {
                                // 用户确认输入密码
                                if (input.equals(firstGesture)) {
                                    //------------3.设置好手势密码,显示跳转-----------
                                    CommonHelper.showToast(context, "设置手势密码成功");
                                    gestureContentView.clearDrawline(0);
                                    //记住已经设置了手势密码
                                    userInfo.setGestureEnabled(true);
                                    // The stored value is MoneyFormat.encode(input), not the raw
                                    // point string, and it is stored together with the enabled
                                    // flag.
                                    userInfo.setGesturePassword(MoneyFormat.encode(input));
                                    // RESULT_OK is set before finish so the caller receives it.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    tipView.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                                    // 左右晃动
                                    Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePsd.this, R.anim.shake);
                                    tipView.startAnimation(shakeAnimation);
                                    // 保持绘制的线，1.3秒后清除
                                    GesturePsd.this.gestureContentView.clearDrawline(1300);
                                }
                            }
                            // This also runs after a mismatch, so the user stays in confirm mode
                            // and has to match firstGesture until Reset sets firstDraw back to
                            // true.
                            firstDraw = false;
                        }
                    }

                    // Reached in types 2 and 3 alike; in both it only unlocks the application and
                    // finishes with RESULT_OK.
                    public void checkedSuccess() {

                        // This local app hides the field of the same name; both come from
                        // getApplication().
                        TelvovanApplication app = (TelvovanApplication) getApplication();
                        // 登录密码验证成功 ...
                        app.unlock();
                        setResult(RESULT_OK);
                        finish();
                    }

                    // Counts a failed verification; errorCount goes back to 0 only when a lockout
                    // countdown completes, so failures keep adding up until then.
                    public void checkedFail() {
                        // 登录密码验证失败 ...
                        errorCount++;
                        // Made visible here because verify mode starts with the tip INVISIBLE.
                        tipView.setVisibility(View.VISIBLE);
                        // With maxErrors 5, the 1st to 4th failures show 4, 3, 2 and 1 tries left,
                        // and the 5th starts the lockout countdown.
                        int left = maxErrors - errorCount;
                        if (left > 0) {
                            // 显示剩余输入次数红色提示, 延迟0.8秒
                            String errorText = String.format("密码错了，还可以输入%d次", left);
                            tipView.setText(Html.fromHtml("<font color='#c70c1e'>" + errorText + "</font>"));
                            Animation shakeAnimation = AnimationUtils.loadAnimation(GesturePsd.this,
                                    R.anim.shake);
                            tipView.startAnimation(shakeAnimation);
                            // The 800 ms delay keeps the wrong path on screen while the shake
                            // plays.
                            GesturePsd.this.gestureContentView.clearDrawline(800);
                        } else {
                            // 输入错误已超过限制, 直接执行等待计时
                            GesturePsd.this.gestureContentView.clearDrawline(0);
                            // The path is cleared at once, since input stays disabled for the
                            // whole countdown and the task disables the view again on each tick.
                            startCountdown();
                        }
                    }
                }, gestureContainer);

        // 初始化一个显示各个点的viewGroup
        showPath("");

        // Every optional view is hidden first, and each mode then shows only what it needs.
        headImage.setVisibility(View.GONE);
        lockIndicator.setVisibility(View.GONE);
        resetView.setVisibility(View.GONE);
        otherLoginView.setVisibility(View.GONE);
        // Type 3 makes the other-login link INVISIBLE rather than GONE, so it keeps its layout
        // space. Type 2 hides the tip until a failure or lockout shows it.
        switch (activityType) {
            case 1:
                lockIndicator.setVisibility(View.VISIBLE);
                resetView.setVisibility(View.VISIBLE);
                break;
            case 2:
                headImage.setVisibility(View.VISIBLE);
                otherLoginView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                headImage.setVisibility(View.VISIBLE);
                otherLoginView.setVisibility(View.INVISIBLE);
                tipView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 本Activity当前是否处于活动状态
     */
    public static final boolean isActive() {
        // Reads the shared static flag, so it answers for any instance rather than for a
        // particular one.
        return active;
    }

    /**
     * 启动倒计时和粗浅的实现逻辑 ...
     * 1 计时任务只创建第一次, 之后重复使用
     * 2 计时结束后,参数恢复
     */
    final void startCountdown() {
        // The handler and the task are created once and reused, so the count inside the task
        // carries over between lockouts and is reset only when a run completes.
        if(handler == null)
            handler = new Handler();
        // Ensures the countdown text is visible even when this runs without checkedFail having
        // shown the tip first.
        tipView.setVisibility(View.VISIBLE);
        if(countdownTask == null) {
            countdownTask = new Runnable() {
                // 30sec 的倒计时
                final int DELAY_TIME = 30;
                int count=0;
                // Each tick posts itself again after 1 s. With DELAY_TIME 30 the text counts down
                // from 29 to 0 over 30 ticks, and input comes back on the 31st run.
                public void run() {
                    if (count < DELAY_TIME) {
                        count++;
                        String errorText = String.format("请在 %d 秒后重新输入", DELAY_TIME-count);
                        tipView.setText(Html.fromHtml("<font color='#c70c1e'>" + errorText + "</font>"));
                        //-----next-----
                        handler.postDelayed(this, 1000);
                        //--------数字加载过程中gesture界面不响应--------------------
                        gestureContentView.setEnabled(false);
                    } else {
                        // 倒计时结束, 恢复输入
                        gestureContentView.setEnabled(true);
                        // Hiding the tip returns the screen to the verify-mode starting state
                        // until the next drawing or failure shows it again.
                        tipView.setVisibility(View.INVISIBLE);
                        // Clearing errorCount gives the user a full maxErrors attempts again after
                        // the wait.
                        errorCount = 0;
                        // Resetting count lets the same task object run a full 30 seconds at the
                        // next lockout.
                        count = 0;
                    }
                }
            };
        }
        // If this is called while a countdown is already running, a second chain of the same task
        // starts, which moves count forward twice as fast.
        handler.post(countdownTask);
    }

    /**
     * Both listeners are set even in modes where the view is GONE; a GONE view receives no clicks.
     */
    private void bindListeners() {
        otherLoginView.setOnClickListener(this);
        resetView.setOnClickListener(this);
    }

    /**
     * 显示path 密码状态准备输入
     */
    final void showPath(String path) {
        // In types 2 and 3 the indicator is GONE, so the path changes nothing visible there.
        lockIndicator.setPath(path);
    }

    @Override
    protected void onUserLeaveHint() {

    }

    public void onClick(View v) {
        // Any other id falls to default and is ignored.
        switch (v.getId()) {
            case R.id.tv_OtherLogin:
                openLoginPsd();
                break;

            case R.id.tv_Reset:
                // Going back to the first-draw step drops the pending firstGesture, because the
                // next drawing overwrites it.
                firstDraw = true;
                // 清空已显示的path
                showPath("");
                // 设定tips为设置密码提示
                tipView.setText(getString(R.string.set_gesture_pattern));
                break;

            default:
                break;
        }
    }

    /**
     * 根据操作类型处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  //按下了Back
                switch (activityType) {
                    case 2:  //返回 home
                        // In verify mode, Back sends the whole task to the background instead of
                        // closing the lock screen, and consumes the key.
                        moveTaskToBack(true);
                        return true;
                    case 1:
                        showSetupDialog();
                        // Returning true consumes Back, so setup mode can only be left through the
                        // dialog.
                        return true;
                    case 3:
                        // Change mode finishes without setResult, so the caller gets
                        // RESULT_CANCELED; through the break, the key still reaches
                        // super.onKeyDown.
                        finish();
                        break;
                }
                break;
        }
        // Keys other than Back, and Back in type 3, go to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否是有效的手势密码组合
     *
     * @param input
     * @return true有效，false无效
     */
    final boolean isValidPath(String input) {
        // For example, null, "" and "012" give false, and "0123" gives true; TextUtils.isEmpty
        // accepts null.
        boolean isEffect = true;

        // The input is one character per point, so this is the minimum of 4 connected points.
        if (TextUtils.isEmpty(input) || input.length() < 4) {
            isEffect = false;
        }

        return isEffect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and any result other than RESULT_OK for request 1, leave this
        // screen as it is.
        switch (requestCode) {
            // Request 1 comes from openLoginPsd. After signing in with the login password, a new
            // setup screen is opened and this one closes.
            case 1:
                if (RESULT_OK == resultCode) {
                    // 忘记手势密码, 其他账号登陆, 输入对应的密码; 成功后的跳转
                    openGestureSetup();
                    // Finishing right after startActivity leaves the new setup screen in place of
                    // this one.
                    finish();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish directly to apply to this exit; an enter
        // animation of 0 means the screen below appears without one.
        super.finish();
        // This runs on every finish, including from the dialog and onActivityResult, so all exits
        // use the slide-down animation.
        this.overridePendingTransition(0, R.anim.slide_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // This removes pending ticks so the countdown cannot touch views after the activity is
            // destroyed.
            handler.removeCallbacks(countdownTask);
        }
        active = false;
    }

    private void showSetupDialog() {
        // The dialog is shown before setContentView on its window, so the custom layout replaces
        // the default content once the window is live.
        final AlertDialog dialog = new AlertDialog.Builder(context, 1).create();
        Window window = dialog.getWindow();
        dialog.show();
        // Touches outside do not close it, so the buttons decide; Back can still cancel the
        // dialog, which leaves the user in setup.
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_custom);
        ((TextView) dialog.findViewById(R.id.tv_Content)).setText("设置手势密码可以使您的账户更加安全");
        // The buttons are found through the dialog after its custom content is set, so these
        // lookups must follow setContentView.
        Button leftButton = (Button) dialog.findViewById(R.id.btn_Left);
        leftButton.setText("立刻离开");
        Button rightButton = (Button) dialog.findViewById(R.id.btn_Right);
        rightButton.setText("留下");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaving setup clears both the enabled flag and the stored gesture, so the next
                // launch falls back to setup.
                userInfo.setGestureEnabled(false);
                userInfo.setGesturePassword("");
                // Finishes without setResult, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Staying keeps firstDraw and firstGesture, so a pending confirmation drawing
                // still applies.
                dialog.dismiss();
            }
        });
    }

    //------------------------以下为其他方法----------------------
    /**
     * 打开登录密码输入界面
     */
    private void openLoginPsd() {
        Intent intent = new Intent(context, InputLoginPsd.class);
        // The flag stops the platform from calling onUserLeaveHint on this screen for this launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // The login screen receives the account's phone number from the application.
        intent.putExtra("input_phone_num", app.getPhoneNum());
        // Request code 1 must match the case handled in onActivityResult.
        startActivityForResult(intent, 1);

    }

    private void openGestureSetup(){
        // Starts a new instance of this same activity rather than reusing this one.
        Intent intent = new Intent(context, GesturePsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Type 1 forces setup mode in the new instance.
        intent.putExtra("input_activity_type",1);
        // Started without a request code, so nothing comes back to onActivityResult from the new
        // setup screen.
        startActivity(intent);
    }
}
