/*
 * Walks the user through a four-step hint overlay for opening a bank deposit account, then shows a
 * dialog offering to proceed or replay the guide. Each tap on the background layout advances
 * stepIndex, swaps which hint image is visible and, on the middle steps, scrolls the ScrollView.
 * The fourth tap hides the overlay and calls showGuidanceDialog. The dialog's text and top button
 * depend on the account status read from AppPreferences in initViews, and the dialog is built once
 * and then reused. Leaving through the dialog's top button or through back returns RESULT_OK to
 * the caller.
 */
package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.VerticalBtnDialog;
import com.telvovan.zalbelor.utils.StaticConfigManager;

/**
 * 开通存管新手引导
 */
public class GuidanceOpenBankDepositActivity extends AppBaseActivity {

    private LinearLayout bgLayout;
    private ScrollView scrollView;
    private ImageView bgImage, bankcardImage, phoneImage, verifyImage, passwordImage;
    private VerticalBtnDialog dialog;
    /**
     * Read once in initViews, so a later change in preferences never reaches a dialog that is
     * already built.
     */
    private String bankDepositStatus;
    /**
     * Current guide step: 0 to 3 select which hint is shown, and 4 is the dialog stage, where
     * background taps do nothing until the replay button resets the step to 0.
     */
    private int stepIndex = 0;
    /**
     * Display height in pixels, filled at the end of initViews; the click listener reads it for
     * scroll offsets, and no tap can reach the listener before initViews returns.
     */
    private int screenHeight;

    @Override
    protected Object createPresenter() {
        // No presenter is used; all state for this screen lives in the fields above.
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guidance_open_bank_deposit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        bankDepositStatus = AppPreferences.getInstance(this).getBankDepositAccountStatus();
        bgLayout = (LinearLayout) findViewFromLayout(R.id.ll_bg);
        scrollView = (ScrollView) findViewFromLayout(R.id.sv);

        bgImage = (ImageView) findViewFromLayout(R.id.iv_bg);
        bankcardImage = (ImageView) findViewFromLayout(R.id.iv_bankcard);
        phoneImage = (ImageView) findViewFromLayout(R.id.iv_phone);
        verifyImage = (ImageView) findViewFromLayout(R.id.iv_verify);
        passwordImage = (ImageView) findViewFromLayout(R.id.iv_password);

        // 每次点击显示下一步引导，必要时滚动到对应位置
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepIndex == 0) {
                    bankcardImage.setVisibility(View.GONE);
                    phoneImage.setVisibility(View.VISIBLE);
                    stepIndex++;
                } else if (stepIndex == 1) {
                    phoneImage.setVisibility(View.GONE);
                    verifyImage.setVisibility(View.VISIBLE);
                    // The scroll distance is the value dpToPx returns for 325, plus 325, minus
                    // half the screen height. For example, if dpToPx returned 650 on a 1920-pixel
                    // screen, the view scrolls by 650 + 325 - 960 = 15 pixels; a negative result
                    // scrolls up.
                    scrollView.smoothScrollBy(0, DisplayUtils.dpToPx(GuidanceOpenBankDepositActivity.this, 325.0F) + 325 - screenHeight / 2);
                    stepIndex++;
                } else if (stepIndex == 2) {
                    verifyImage.setVisibility(View.GONE);
                    passwordImage.setVisibility(View.VISIBLE);
                    // Uses the same formula as step 1 with 530 and 526; smoothScrollBy is
                    // relative, so this distance adds to the offset step 1 already reached.
                    scrollView.smoothScrollBy(0, DisplayUtils.dpToPx(GuidanceOpenBankDepositActivity.this, 530.0F) + 526 - screenHeight / 2);
                    stepIndex++;
                } else if (stepIndex == 3) {
                    passwordImage.setVisibility(View.GONE);
                    bgImage.setVisibility(View.GONE);
                    stepIndex++;
                    // stepIndex is now 4, so no branch matches further background taps while the
                    // dialog is up or after it is dismissed without a choice.
                    showGuidanceDialog();
                }

            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    /**
     * 弹出开通/激活引导对话框
     */
    private void showGuidanceDialog() {
        // Built only on first use; a replay reuses the same dialog, text and listeners.
        if (dialog == null) {
            dialog = new VerticalBtnDialog();
            String topcontent = BankDepositAccountStatusCode.getEnumByKey(bankDepositStatus) == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_ACTIVE ?
                    "如存管激活过程中遇到任何问题，您可以联系示例金融客服电话" : "如存管开户过程中遇到任何问题，您可以联系示例金融客服电话";
            StringBuilder builder = new StringBuilder(topcontent);
            // index marks where the phone number starts, so the clickable span below covers only
            // the appended number.
            int index = builder.length();
            final String hotlinePhone = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE);
            builder.append(hotlinePhone);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone)));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.textDefaultBlueColor));
                    // Keeps the link colour but removes the underline that ClickableSpan draws by
                    // default.
                    ds.setUnderlineText(false);
                }
            }, index, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.setSpannableContent(spannableStringBuilder);
            dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
            String btnTxt = BankDepositAccountStatusCode.getEnumByKey(bankDepositStatus) == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_ACTIVE ?
                    "去激活" : "去开通存管";
            dialog.setTopBtnText(btnTxt);
            dialog.setTopClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isVisible()) dialog.dismiss();
                    // setResult must come before finish so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            dialog.setBottomBtnText("重新查看引导");
            dialog.setBottomClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isVisible()) dialog.dismiss();
                    bgImage.setVisibility(View.VISIBLE);
                    bankcardImage.setVisibility(View.VISIBLE);
                    // Jumps back to the top at once rather than smoothly, so step 0's hint is in
                    // view again; together with the next line this restarts the click sequence.
                    scrollView.scrollTo(0, 0);
                    stepIndex = 0;
                }
            });
        }

        // Avoids adding the same fragment twice while it is still on screen or already attached.
        if (!dialog.isVisible() && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "onnext");
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Title bar views are looked up with ids from the com.renrun.aphone.app R class rather
        // than this app's R.
        TextView centerText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        TextView rightText = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        centerText.setText("新手教程");
        rightText.setText("银行限额查询");
        ImageView leftBtn = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the back arrow through onBackPressed so it also sets RESULT_OK.
                onBackPressed();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openAllBankList(mContext, "推荐银行");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is taken when the activity finishes, which super.onBackPressed already does,
        // so RESULT_OK is set first; back counts as completing the guide.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
