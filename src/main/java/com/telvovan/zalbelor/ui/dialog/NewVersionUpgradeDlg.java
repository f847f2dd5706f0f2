/*
 * Bottom dialog that announces a new app version, with a colored version title and one row per
 * line of release notes. newInstance stores the version text, notes and cancel flag in the
 * arguments and assigns the two click callbacks straight to fields. initVariables reads the
 * arguments back, and initViews builds the title and rows. Back presses and outside taps do not
 * dismiss it; it closes through the close area or the upgrade button, and each runs its callback
 * before dismissing.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 文件名：NewVersionUpgradeDlg
 * 描    述：新版升级弹窗
 */
public class NewVersionUpgradeDlg extends AppBaseDlgFrag {
    private String upgradeContent;
    /**
     * Controls only whether the close icon is visible.
     */
    private boolean canCancel;
    private View.OnClickListener upgradeCallback, closeCallback;
    private String versionName;
    LinearLayout contentLayout;
    /**
     * Created in initVariables and reused for each release-note row.
     */
    private LayoutInflater inflater;

    @Override
    protected Object createPresenter() {
        // Delegates to newPresenter, which returns null here; a subclass can override it to supply
        // one.
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    /**
     * The strings and the flag travel in the arguments under keys that initVariables reads back
     * with the same spelling; the two listeners are assigned to fields directly.
     */
    public static NewVersionUpgradeDlg newInstance(String versionName, String content, boolean canCancel, View.OnClickListener upListener, View.OnClickListener clListener) {
        NewVersionUpgradeDlg cla = new NewVersionUpgradeDlg();
        cla.upgradeCallback = upListener;
        cla.closeCallback = clListener;
        Bundle bundle = new Bundle();
        bundle.putString("input_upgrade_content", content);
        bundle.putString("input_new_version_name", versionName);
        bundle.putBoolean("input_can_cannel", canCancel);
        cla.setArguments(bundle);
        return cla;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_new_version_upgrade;
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // initViews relies on these fields, and fillUpgradeContent relies on the inflater, so they
        // must be set first.
        inflater = LayoutInflater.from(getActivity());
        upgradeContent = getArguments().getString("input_upgrade_content");
        versionName = getArguments().getString("input_new_version_name");
        canCancel = getArguments().getBoolean("input_can_cannel");
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
        // setCancelable(false) blocks the back key as well as outside taps, so only the listeners
        // below close the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);


    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        contentLayout = (LinearLayout) findViewFromLayout(view, R.id.ll_UpgradeContent);
        TextView versionNameTxt = (TextView) findViewFromLayout(view, R.id.tv_NewVersionName);
        FrameLayout flClose = (FrameLayout) findViewFromLayout(view, R.id.fl_CloseDialog);
        ImageView closeView = (ImageView) findViewFromLayout(view, com.renrun.aphone.app.R.id.iv_CloseDialog);
        TextView upgradeGuide = (TextView) findViewFromLayout(view, R.id.tv_UpgradeGuide);
        TextView upgradeView = (TextView) findViewFromLayout(view, R.id.tv_Upgrade);
        View.OnClickListener onClickListener = createClickListener();
        flClose.setOnClickListener(onClickListener);
        closeView.setOnClickListener(onClickListener);
        upgradeView.setOnClickListener(onClickListener);
        upgradeGuide.setOnClickListener(onClickListener);
        // Prefixes the raw version, so 2.3.0 becomes 更新至 V2.3.0; from here on the field holds the
        // display text.
        versionName = "更新至 V" + versionName;
        setVersionTitle(versionNameTxt, versionName);
        fillUpgradeContent(contentLayout, upgradeContent);
        closeView.setVisibility(canCancel ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // tv_UpgradeGuide shares this listener but has no case here, so tapping it does
                // nothing; iv_CloseDialog is handled as fl_CloseDialog.
                switch (v.getId() == com.renrun.aphone.app.R.id.iv_CloseDialog ? R.id.fl_CloseDialog : v.getId()) {
                    case R.id.fl_CloseDialog:
                        if (closeCallback != null)
                            closeCallback.onClick(v);
                        dismiss();
                        break;
                    case R.id.tv_Upgrade:
                        if (upgradeCallback != null)
                            upgradeCallback.onClick(v);
                        dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Colors the text from its first space to the end. For 更新至 V2.3.0 the space is at index 3, so
     * " V2.3.0" takes the textDefaultBlueColor color and the prefix keeps the default color. With
     * no space, start equals the length and the span is empty.
     */
    private void setVersionTitle(TextView versionNameTxt, String versionName) {
        SpannableString styledText = new SpannableString(versionName);
        int start = versionName.indexOf(" ");
        if (start == -1) {
            start = versionName.length();
        }
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textDefaultBlueColor)), start, versionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        versionNameTxt.setText(styledText);
    }


    /**
     * Adds one inflated row per line of content, splitting on newline characters, so "Fix bugs"
     * and "Faster start" on two lines give two rows. String.split drops trailing empty strings, so
     * content made only of newlines yields no parts and the early return adds nothing, while an
     * empty string yields one empty row.
     */
    private void fillUpgradeContent(LinearLayout layout, String content) {
        List<String> contents = Arrays.asList(content.split("\n"));
        if (contents.size() == 0) return;
        View view;
        TextView textView;
        for (String item : contents) {
            // Each row is inflated without a parent and then appended to the layout in order.
            view = inflater.inflate(R.layout.component_dlg_new_version_upgrade_content, null);
            textView = (TextView) view.findViewById(R.id.tv_ItemContent);
            textView.setText(item);
            layout.addView(view);
        }
    }

}
