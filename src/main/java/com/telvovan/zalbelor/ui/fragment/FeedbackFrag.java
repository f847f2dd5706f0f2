/*
 * Collects a feedback text and a contact entry, both with emoji filtered out, and passes them to
 * the hosting FeedbackActivity when the commit view is tapped. Submission happens only if the
 * trimmed feedback passes a length check; otherwise a toast explains why it was refused.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.activity.FeedbackActivity;
import com.telvovan.zalbelor.utils.EmojiFilter;

/**
 * 客户反馈
 */
public class FeedbackFrag extends AppBaseFragment {
    private EditText feedbackEdit;
    private EditText contactEdit;
    private TextView commitView;

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    /**
     * No presenter is used; submission goes through the host activity.
     */
    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        feedbackEdit = (EditText) findViewFromLayout(view, R.id.et_Feedback);
        contactEdit = (EditText) findViewFromLayout(view, R.id.et_ContactInfo);
        // setFilters replaces any input filters the layout defined, leaving only EmojiFilter on
        // each field.
        contactEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        feedbackEdit.setFilters(new InputFilter[]{new EmojiFilter()});
        commitView = (TextView) findViewFromLayout(view, R.id.tv_Commit);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the trimmed feedback is validated; the contact text is passed on even when
                // it is empty.
                String feedback = feedbackEdit.getText().toString().trim();
                // The cast requires the host context to be a FeedbackActivity.
                if (validateFeedback(feedback)) {
                    ((FeedbackActivity) mContext).submitFeedback(contactEdit.getText().toString().trim(), feedbackEdit.getText().toString().trim());
                }
            }
        });
    }


    /**
     * Returns true only for non-empty trimmed text of 10 to 300 characters and shows a toast for
     * each rejection: 9 characters gets the too-short hint, 301 the too-long one, while 10 and 300
     * pass.
     */
    private boolean validateFeedback(String feedback) {
        boolean result = false;
        if (!TextUtils.isEmpty(feedback)) {
            if (feedback.length() < 10) {
                showToast("为更快更准确地解决您的问题，描述字数建议10个字以上");
            } else if (feedback.length() > 300) {
                showToast("问题描述字数超出限制，建议分次提交或联系客服");
            } else {
                result = true;
            }
        } else {
            showToast("问题描述不能为空");
        }
        return result;
    }

}
