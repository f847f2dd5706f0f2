/*
 * Collects a name, an ID number and a bank card number to open a bank deposit account, and lists
 * the banks that support it. Prefilled values come from intent extras. The form is a header view
 * placed above the bank rows of a RecyclerView, so the form and the rows scroll together. Tapping
 * next validates the form and asks the presenter to check the card. onBankCheckSuccess and
 * onBankCheckFailed then show or hide the warning, and success sends the account-opening request.
 * A text watcher groups the card number in fours and runs an early card check at six characters.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRegBankDepositContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.presenter.RegBankDepositPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.AutoTenderAuthIntroduceDlg;
import com.telvovan.zalbelor.ui.fragment.GuideTutorialFlowUtil;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@RouteNode(path = "/mine/desposit", desc = "开通存管")
public class IdAuthBankDepositAct extends AppBaseActivity implements IRegBankDepositContract.IRegBankDepositView {
    /**
     * Routing fills these four fields from the intent extras with the same names, and
     * initVariables reads the same extras again.
     */
    @Autowired
    public boolean mIsEditable;
    @Autowired
    public String mUserName;
    @Autowired
    public String mIdNumber;
    @Autowired
    public String mBankCardNo;
    /**
     * Holds the last list given to setupAllBankList, which may be null.
     */
    private List<RecommendBankBean> recommendBanks;

    private EditText userNameEdit;
    private EditText idNumberEdit;
    private EditText bankCardNumEdit;
    private TextView bankWarnText;
    private TextView bankListHintText;
    private RecyclerView bankListView;

    private View headerView;
    /**
     * Adapter for the bank rows only; a wrapper adds the header, so this adapter's positions do
     * not count it.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter bankAdapter;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IRegBankDepositContract.RegBankDepositPresenter newPresenter() {
        return new RegBankDepositPresenterImpl(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_id_auth_bank_deposit;
    }

    @Override
    protected void initVariables() {
        // Defaults to true, so without the extra the name and ID fields stay editable.
        mIsEditable = getIntent().getBooleanExtra("mIsEditable", true);
        mUserName = getIntent().getStringExtra("mUserName");
        mBankCardNo = getIntent().getStringExtra("mBankCardNo");
        mIdNumber = getIntent().getStringExtra("mIdNumber");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        // The header is inflated with no parent, so its layout params are set by hand to fill the
        // width and wrap the height.
        headerView = LayoutInflater.from(this).inflate(R.layout.component_id_bank_deposit_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout itemLayout = (LinearLayout) headerView.findViewById(R.id.ll_item);
        CSSTextView autoTenderHint = (CSSTextView) headerView.findViewById(R.id.tv_OpenAutoTenderGuide);
        Button nextStepBtn = (Button) headerView.findViewById(R.id.btn_NextStep);
        userNameEdit = (EditText) headerView.findViewById(R.id.et_UserName);
        idNumberEdit = (EditText) headerView.findViewById(R.id.et_IDNumber);
        bankCardNumEdit = (EditText) headerView.findViewById(R.id.et_BankCardNum);
        bankWarnText = (TextView) headerView.findViewById(R.id.tv_bank_warn);
        bankListHintText = (TextView) headerView.findViewById(R.id.tv_item_right);
        // Unlike the other views, the RecyclerView is found in the activity layout, not in the
        // header.
        bankListView = (RecyclerView) findViewFromLayout(R.id.lv_bank_list);

        bankListHintText.setTextColor(getResources().getColor(R.color.textDefaultBlueColor));
        bankListHintText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.icon_arrow_right_blue), null);
        bankListView.setLayoutManager(new LinearLayoutManager(this));
        bankListView.addItemDecoration(new DividerDecoration(this, 1));
        // Starts with an empty list; getAdapter exposes it through the view contract so the rows
        // can be filled later.
        bankAdapter = new BankListAdapter(this, new ArrayList<RecommendBankBean>());
        // The wrapper puts the form header at position 0 above the bank rows, which is why the
        // form scrolls with the list.
        com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper wrapAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(bankAdapter);
        wrapAdapter.addHeaderView(headerView);
        bankListView.setAdapter(wrapAdapter);

        TextWatcher bankCardWatcher = createBankCardWatcher();
        // One listener serves both the next button and the supported-banks row, and it tells them
        // apart by view id.
        View.OnClickListener nextStepListener = createNextStepListener();
        nextStepBtn.setOnClickListener(nextStepListener);
        itemLayout.setOnClickListener(nextStepListener);
        bankCardNumEdit.addTextChangedListener(bankCardWatcher);
        //init views status
        userNameEdit.setEnabled(mIsEditable);
        idNumberEdit.setEnabled(mIsEditable);

        // Clicking the span text opens a dialog that introduces automatic tender authorization.
        autoTenderHint.setClickSpan(
                "自动投标授权功能", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(@NotNull String params) {
                        AutoTenderAuthIntroduceDlg authIntroduceDlg = AutoTenderAuthIntroduceDlg.newInstance();
                        authIntroduceDlg.show(getViewFragmentManager(),
                                authIntroduceDlg.getClass().getSimpleName());
                    }
                });
    }

    /**
     * init titleBar
     */
    private void initTitleBar() {
        LinearLayout titleBar = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        TextView titleNameText = (TextView) titleBar.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView backImage = (ImageView) titleBar.findViewById(com.renrun.aphone.app.R.id.iv_Left);

        titleNameText.setText(getString(R.string.str_open_deposit_bank_title));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        //set data to views
        userNameEdit.setText(mUserName);
        idNumberEdit.setText(mIdNumber);
        // A stored card number is shown in groups of four, for example 1234567812345678 becomes
        // 1234 5678 1234 5678.
        if (!TextUtils.isEmpty(mBankCardNo)) {
            bankCardNumEdit.setText(addSpacesEvery4(mBankCardNo));
        }

        //load recommended and all supported banks
        showLoadingDialog(null);
        ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).getRecommendBankList();
        ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).getAllBankList();
    }

    @Override
    public com.zhy.adapter.recyclerview.CommonAdapter getAdapter() {
        return bankAdapter;
    }

    @Override
    public void closeDialog() {
    }

    @Override
    public void gotoBankDepositWeb(final String url, final byte[] data) {
        // The guidance flow runs first, and the web deposit page opens only when its callback
        // reports completion, with the given url and data and with null and 0.0 passed as the last
        // two arguments.
        GuideTutorialFlowUtil.launchGuidance(this,
                new GuideTutorialFlowUtil.GuideTutorialFlowCallback() {
            @Override
            public void onComplete() {
                ActivityNavigator.openWebBankDeposit(mContext, url, data, null, 0.0);
            }
        });
    }

    @Override
    public void setupAllBankList(List<RecommendBankBean> recommendBanks) {
        this.recommendBanks = recommendBanks;
        // A null list leaves the hint text as it was.
        if (recommendBanks != null) {
            recommendBanks.size();
            bankListHintText.setText("查看目前支持的银行名单  ");
        }
    }

    @Override
    public void onBankCheckSuccess(boolean isSuccess) {
        // The warning is hidden on every success callback, whether or not the check passed.
        bankWarnText.setVisibility(View.INVISIBLE);

        if (isSuccess) {
            // The name and ID are trimmed and the card number is sent without spaces; with
            // isSuccess false nothing is sent.
            showLoadingDialog(null);
            ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).openBankDeposit(
                    userNameEdit.getText().toString().trim(),
                    idNumberEdit.getText().toString().trim(),
                    stripSpaces(bankCardNumEdit.getText().toString()));
        }
    }

    @Override
    public void onBankCheckFailed(String failedMsg) {
        bankWarnText.setVisibility(View.VISIBLE);
        bankWarnText.setText(failedMsg);
    }

    private View.OnClickListener createNextStepListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        // Validation covers only the name and the ID; the card number is left to
                        // the remote check.
                        if (validateInputs()) {
                            showLoadingDialog(null);
                            // Next step runs the remote card check; the deposit account is
                            // opened only from the success callback.
                            ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).checkBankNo(
                                    bankCardNumEdit.getText().toString(),
                                    idNumberEdit.getText().toString(),
                                    stripSpaces(bankCardNumEdit.getText().toString()),
                                    true);
                        }
                        break;

                    case R.id.ll_item:
                        // Opens the full bank list, passing a title label.
                        ActivityNavigator.openAllBankList(mContext, "推荐银行");
                        break;
                }  // end of switch
            }
        };
    }

    private TextWatcher createBankCardWatcher() {
        return new TextWatcher() {
            // Records whether the latest change added text without replacing any; onTextChanged
            // sets it and afterTextChanged reads it.
            boolean isInserting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // before equal to 0 means no characters were replaced, so the change is an
                // insertion; any deletion or replacement clears the flag.
                if (before == 0) {
                    isInserting = true;
                } else {
                    isInserting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // After an insertion, every length that is a multiple of 5 gets a space before the
                // last character. Typing the fifth digit of 12345 gives 1234 5, and 1234 56789 at
                // length 10 gives 1234 5678 9. A deletion never adds a space.
                if (0 != len && 0 == len % 5 && isInserting) {
                    len--;
                    // Changing the Editable here runs this watcher again; after the first space
                    // the length is 6, so the early card check runs on text such as 1234 5.
                    s.insert(len, " ");
                } else if (len == 6) {
                    ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).checkBankNo(s.toString(),
                            idNumberEdit.getText().toString(),
                            stripSpaces(bankCardNumEdit.getText().toString()),
                            false);
                } else if (len < 6) {
                    // Below six characters any earlier warning is hidden.
                    bankWarnText.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Shows a toast for the first empty field, checking the name before the ID, and returns false
     * at that point.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            showToast("请输入您的姓名");
            return false;
        }
        if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
            showToast("请输入您的身份证号码");
            return false;
        }
        return true;
    }

    /**
     * Adds a space before every character whose index is a nonzero multiple of 4; str must not be
     * null because its length is read.
     */
    protected String addSpacesEvery4(final String str) {
        StringBuffer plainStrBuf = new StringBuffer();

        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (0 != i && 0 == i % 4) {
                plainStrBuf.append(" ");
            }
            plainStrBuf.append(str.charAt(i));
        }

        return plainStrBuf.toString();
    }

    /**
     * Removes each space by searching again from the start every time, so 1234 5678 becomes
     * 12345678, and text with no spaces comes back unchanged.
     */
    protected String stripSpaces(String hasSpacesStr) {
        StringBuffer buffer = new StringBuffer(hasSpacesStr);
        int index;
        while (true) {
            index = buffer.indexOf(" ", 0);
            if (-1 == index) {
                break;
            }
            buffer.deleteCharAt(index);
        }
        return buffer.toString();
    }

    /**
     * Binds one RecommendBankBean to each row: the bank name, the per-transaction and per-day
     * limits, and an icon found by bank code.
     */
    public static class BankListAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<RecommendBankBean> {

        public BankListAdapter(Context context, List<RecommendBankBean> datas) {
            super(context, R.layout.item_recommend_bank_list, datas);
        }

        @Override
        protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecommendBankBean item, int position) {
            holder.setText(com.renrun.aphone.app.R.id.tv_bank_name, item.bankName);

            DoubleTextView perBill = (DoubleTextView) holder.getView(R.id.dtv_per_bill);
            // A limit of zero or less shows the no-limit label instead of a number.
            perBill.setRightText(item.perTxnMaxAmt > 0 ? item.perTxnMaxAmt + "" : "无限额");
            perBill.setRightTextGravity(Gravity.LEFT);

            DoubleTextView perDay = (DoubleTextView) holder.getView(R.id.dtv_per_day);
            perDay.setRightText(item.perDayMaxAmt > 0 ? item.perDayMaxAmt + "" : "无限额");
            perDay.setRightTextGravity(Gravity.LEFT);

            // The icon url is derived from the bank code.
            GlideWrapper.loadImage(mContext, AgreementUrls.getBankIconUrl(mContext, item.bankCode),
                    (ImageView) holder.getView(R.id.iv_bank_icon), 0);
        }
    }
}
