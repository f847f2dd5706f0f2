/*
 * Shows a card number split into groups of four characters across the EditText children of a
 * LinearLayout. initViews finds the container, fills it through fillCardNumber, and attaches a
 * listener to the done button. fillCardNumber relies on splitIntoGroups to cut the string, then
 * writes group i into child i. When the number yields exactly four groups the last child is
 * cleared and hidden, so a 16-digit number shows four fields and a longer one also uses the last
 * field.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;

import java.util.ArrayList;

/**
 * 确认卡号
 *
 */
public class BankCardNoConfirmFrag extends AppBaseFragment {

    private LinearLayout cardNoContainer;//卡号分段数容器

    private final int cardNumberLength = 16;//16位长度卡

    private final int maxCardNumberLength = 19;//最大长度卡

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bank_card_no_confirm;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        cardNoContainer = (LinearLayout) findViewFromLayout(rootView, R.id.ll_BankCardNo);
        Button btnDone = (Button) findViewFromLayout(rootView, R.id.btn_Done);
        fillCardNumber("6217222233334444777");

        btnDone.setOnClickListener(createDoneClickListener());
    }

    private View.OnClickListener createDoneClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }

    private void fillCardNumber(String cardNo) {
        ArrayList<String> groups = splitIntoGroups(cardNo);
        // Exactly four groups means 13 to 16 characters; this assumes the container's last child
        // is the field that only a longer number fills.
        if (groups.size() == 4) {//不超过16位时隐藏最后一段
            EditText noFilledField = (EditText) cardNoContainer.getChildAt(cardNoContainer.getChildCount() - 1);
            noFilledField.setText("");
            noFilledField.setVisibility(View.GONE);
        }

        // Child i receives group i, so the container needs an EditText at every index below the
        // group count; a missing child gives null and setText then throws. An empty number writes
        // nothing and leaves the last field visible.
        for (int i = 0; i < groups.size(); i++) {
            String group = groups.get(i);
            ((EditText) cardNoContainer.getChildAt(i)).setText(group);
        }
    }

    private ArrayList<String> splitIntoGroups(String cardNo) {
        ArrayList<String> groups = new ArrayList<>(4);
        // Example: 19 characters give start indexes 0, 4, 8, 12 and 16, and groups of 4, 4, 4, 4
        // and 3 characters; an empty string gives an empty list, and null throws at length().
        for (int i = 0; i < cardNo.length(); i += 4) {
            // Clamping keeps the final substring inside the string when the length is not a
            // multiple of four.
            int realEndIndex = Math.min(cardNo.length(), i + 4);
            groups.add(cardNo.substring(i, realEndIndex));
        }

        return groups;
    }
}
