/*
 * Runs the transfer-recharge screen as a ListView whose header holds the receiving account, the
 * bound-card block, a promotion banner and the FAQ heading, while the FAQ entries are the list
 * rows. The presenter sends results back through the view callbacks. setupTransferRechargeStatus
 * sets transferStatus, which then decides whether setupGatheringAccountInfo masks the account
 * fields, whether setBankCardInfo shows the tail-number warning, and what the copy buttons do.
 * Card info and status can be handled in either order, because both paths read the shared
 * tailNumber to build the warning. loadData repeats all four requests each time the page becomes
 * visible.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.ITransferRechargeDredgeContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean;
import com.telvovan.zalbelor.model.presenter.TransferRechargePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RechargeFlowActivity;
import com.telvovan.zalbelor.ui.adapter.TransferRechargeFaqAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

import java.util.List;

/**
 * 转账充值
 */

public class TransferRechargeFragment extends AppBaseFragment implements ITransferRechargeDredgeContract.TransferRechargeView {
    /**
     * Holds nearly all the screen content in its header view; its own rows come only from
     * fqAdapter.
     */
    private ListView transferRechargeList;


    //收款账号相关
    private TextView bankTipsMsgText;
    private TextView accountNumText;
    private TextView accountNameText;
    private TextView bankNameText;

    /**
     * Shown for status 2 and for any other non-"1" status, and hidden once the status is "1".
     */
    private LinearLayout dredgeTipsLayout;//状态、提示信息区域

    //绑定卡信息相关
    private LinearLayout dredgedLayout;//已开通转账充值的布局
    private TextView bankNameText2;
    private TextView tailNoText;
    private ImageView bankLogoImage;
    private TextView bindTagText;
    private TextView downloadBankAppText;//下载银行客户端
    private TextView bankWarnText;
    private View dividerView;

    //开通相关（未开通时，开通按钮在底部，外层为FrameLayout）
    private LinearLayout dredgeLayout;
    private ImageView shadowImage;
    private TextView dredgeButton;
    private TextView dredgeTipsText;
    private LinearLayout activeLayout;
    private TextView activeContentText;

    private LinearLayout fqLayout;
    private CustomDialog tipsDialog;

    private TransferRechargeFaqAdapter fqAdapter;

    /**
     * Only setupTransferRechargeStatus writes this, and any status other than "1" or "2" becomes
     * 3. Until the first status arrives it stays 0, and 0 behaves like 3 in every reader: account
     * fields are masked and the copy buttons only show the open-button hint.
     */
    private int transferStatus = 0;//0:默认的，1:已开通，2:审核中，3:尚未开通
    /**
     * Stays empty until setBankCardInfo runs, and is then passed as is to launchMarketOrNotify.
     */
    private String bankAppDownloadLink = "";
    /**
     * Written only when non-empty promotion content arrives, and the banner click does nothing
     * while it is empty.
     */
    private String activeLink = "";
    /**
     * Holds "尾号" plus the last four characters of the card number, for example "6222000011112345"
     * gives "尾号2345". It stays empty until a non-empty card number arrives, and the status "1"
     * branch checks it so the warning can be shown in whichever order the two results come.
     */
    private String tailNumber = "";

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_transfer_recharge_dredge;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        //注册（点击、布局）
        transferRechargeList = (ListView) findViewFromLayout(rootView, R.id.lv_transfer_recharge);
        // The header is added before setAdapter further down, which older Android releases require
        // for header views to work.
        View headerView = View.inflate(getActivity(), R.layout.component_transfer_recharge_dredge_header, null);
        transferRechargeList.addHeaderView(headerView);

        bankTipsMsgText = (TextView) findViewFromLayout(headerView, R.id.tv_bank_tips_msg);

        accountNumText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_num);
        accountNameText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_name);
        bankNameText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_bank_name);

        dredgeTipsLayout = (LinearLayout) findViewFromLayout(headerView, R.id.ll_dredge_tips);

        dredgedLayout = (LinearLayout) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.ll_dredged);
        bankNameText2 = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_BankName);
        tailNoText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_tail_no);
        bankLogoImage = (ImageView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.iv_BankLogo);
        bindTagText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_bind_tag);
        downloadBankAppText = (TextView) findViewFromLayout(headerView, R.id.tv_download_bank_app);
        bankWarnText = (TextView) findViewFromLayout(headerView, R.id.tv_bank_warn);
        dividerView = findViewFromLayout(headerView, com.renrun.aphone.app.R.id.view_divider);

        TextView copyAccountNumText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_copy);
        TextView copyAccountNameText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_name_copy);
        TextView copyBankNameText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_shroff_account_bank_name_copy);

        // These three views are looked up in rootView rather than headerView, because they sit
        // outside the scrolling list.
        dredgeLayout = (LinearLayout) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.ll_dredge);
        shadowImage = (ImageView) findViewFromLayout(rootView, R.id.iv_shadow);
        dredgeButton = (TextView) findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_dredge);

        dredgeTipsText = (TextView) findViewFromLayout(headerView,R.id.tv_dredge_tips);

        activeLayout = (LinearLayout) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.ll_active);
        activeContentText = (TextView) findViewFromLayout(headerView, com.renrun.aphone.app.R.id.tv_active_content);

        fqLayout = (LinearLayout) findViewFromLayout(headerView, R.id.ll_transfer_recharge_fq);
        fqAdapter = new TransferRechargeFaqAdapter(getActivity(), R.layout.item_transfer_recharge_fq);
        transferRechargeList.setAdapter(fqAdapter);

        // One listener serves all six clickable views and dispatches on the clicked view's id.
        View.OnClickListener clickListener = createClickListener();
        copyAccountNumText.setOnClickListener(clickListener);
        copyAccountNameText.setOnClickListener(clickListener);
        copyBankNameText.setOnClickListener(clickListener);

        dredgeButton.setOnClickListener(clickListener);
        downloadBankAppText.setOnClickListener(clickListener);
        activeLayout.setOnClickListener(clickListener);

        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).getTransferRechargeActive();
    }

    /**
     * createPresenter returns this, so a subclass can override it to supply a different presenter
     * for the same contract.
     */
    protected ITransferRechargeDredgeContract.TransferRechargePresenter buildPresenter() {
        return new TransferRechargePresenter(this);
    }

    /**
     * The first showing and every later showing both go through loadData, so the data is refreshed
     * each time the page returns.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        loadData();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        loadData();
    }

    private void loadData() {
        // The loading dialog is opened once for all four requests, and hiding it is left to the
        // base class and the presenter side.
        showLoadingDialog("");
        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).getBankCardInfo();
        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).checkTransferRechargeStatus();
        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).getTransferRechargeActive();
        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).getTransferRechargeFQ();
    }

    @Override
    public void setBankCardInfo(BankCardInfoBean bankCardInfoBean) {
        // Showing this block runs on every call, but the warning below is turned on only when the
        // status is already 1.
        dredgedLayout.setVisibility(View.VISIBLE);
        bindTagText.setVisibility(View.VISIBLE);
        // The logo URL is derived from bankCode, and the 0 passed to GlideWrapper is forwarded
        // unchanged.
        String logoUrl = AgreementUrls.getBankLogoUrl(mContext, bankCardInfoBean.bankCode);
        GlideWrapper.loadImage(mContext, logoUrl, bankLogoImage, 0);
        bankAppDownloadLink = bankCardInfoBean.onlineBankAppDownloadLink;
        bankNameText2.setText(bankCardInfoBean.bankName);
        String bankCardNo = bankCardInfoBean.bankCardNo;
        if (!TextUtils.isEmpty(bankCardNo)) {
            // The card number must have at least four characters, because a shorter one makes
            // substring throw StringIndexOutOfBoundsException.
            tailNumber = "尾号" + bankCardNo.substring(bankCardNo.length() - 4);
            tailNoText.setText(tailNumber);

            // If the status is not 1 yet, the status "1" branch shows this warning later using the
            // stored tailNumber.
            if (transferStatus == 1) {
                bankWarnText.setText(buildBindCardWarning(tailNumber));
                setWarningVisible(true);
            }
        }
    }

    @Override
    public void setupGatheringAccountInfo(String accountNum, String accountName, String bankName) {
        // Any status other than 1, including the initial 0, keeps the first two and last two
        // characters around five asterisks, so "6222021234567890" becomes "62*****90". Each string
        // needs at least two characters, and the copy handler later copies this displayed text.
        if (transferStatus != 1) {
            accountNumText.setText(accountNum.substring(0, 2) + "*****" + accountNum.substring(accountNum.length() - 2, accountNum.length()));
            accountNameText.setText(accountName.substring(0, 2) + "*****" + accountName.substring(accountName.length() - 2, accountName.length()));
            bankNameText.setText(bankName.substring(0, 2) + "*****" + bankName.substring(bankName.length() - 2, bankName.length()));
        } else {
            accountNumText.setText(accountNum);
            accountNameText.setText(accountName);
            bankNameText.setText(bankName);
        }
    }

    @Override
    public void setupTransferRechargeStatus(String status) {
        // A null status would throw NullPointerException, because switch on a String calls its
        // hashCode.
        switch (status) {
            case "1":
                transferStatus = 1;
                dredgeTipsLayout.setVisibility(View.GONE);
                shadowImage.setVisibility(View.GONE);
                dredgeLayout.setVisibility(View.GONE);
                // The cast requires the list's parent to be a FrameLayout, and a zero bottom
                // margin lets the list fill the space the hidden bottom bar used.
                FrameLayout.LayoutParams mListParam = (FrameLayout.LayoutParams) transferRechargeList.getLayoutParams();
                mListParam.bottomMargin = 0;
                transferRechargeList.setLayoutParams(mListParam);

                // This covers the case where card info arrived before the status and already set
                // tailNumber.
                if (!TextUtils.isEmpty(tailNumber)) {
                    setWarningVisible(true);
                    bankWarnText.setText(buildBindCardWarning(tailNumber));
                }

                break;
            case "2":
                transferStatus = 2;
                dredgeTipsText.setText("正在审核中，请耐心等待");

                dredgeLayout.setVisibility(View.VISIBLE);
                shadowImage.setVisibility(View.VISIBLE);
                dredgeTipsLayout.setVisibility(View.VISIBLE);
                dredgeButton.setText("审核中");
                // The button is disabled so no second open request can be sent while the review is
                // pending.
                dredgeButton.setEnabled(false);
                setWarningVisible(true);
                bankWarnText.setText("正在审核中，审核通过后请使用绑定银行卡进行充值服务。");
                break;
            // Every unrecognised value, including an empty string, is treated as not yet opened,
            // and the open button is enabled again.
            default:
                transferStatus = 3;
                dredgeTipsText.setText("请点击底部“开通转账充值”按钮，查看收款账号信息");

                dredgeLayout.setVisibility(View.VISIBLE);
                shadowImage.setVisibility(View.VISIBLE);
                dredgeTipsLayout.setVisibility(View.VISIBLE);
                dredgeButton.setEnabled(true);
                setWarningVisible(true);
                bankWarnText.setText("请您先点击底部开通转账充值按钮，然后使用绑定银行卡进行充值服务。");

                break;
        }
    }

    @Override
    public void showCustomerDialog() {

    }

    /**
     * start is the length of "请务必使用", which is 5, and end adds the tail length. For "尾号2345" the
     * range is 5 to 11, so only the tail number is coloured red.
     */
    private SpannableStringBuilder buildBindCardWarning(String tailNumber) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("请务必使用");
        int start = sBuilder.length();
        sBuilder.append(tailNumber);
        int end = sBuilder.length();

        sBuilder.append("的绑定银行储蓄卡转账，转账成功后请在示例平台可用余额查看。");
        return DisplayUtils.buildColorSpan(mContext, sBuilder.toString(), getResources().getColor(R.color.textDefaultRedColor), 0, start, end);
    }

    @Override
    public void setupTransferRechargeFQ(List<TransferRechargeFQBean> list) {
        fqLayout.setVisibility(View.VISIBLE);
        // Clearing first means each call replaces the FAQ rows instead of adding to them.
        fqAdapter.clearData();
        fqAdapter.addDatas(list);
    }

    @Override
    public void setTransferRechargeActive(String content, String link, String activeTag) {
        if (!TextUtils.isEmpty(content)) {
            // The old link is kept when content is empty, but the banner is then hidden, so it
            // cannot be clicked.
            activeLink = link;
            activeLayout.setVisibility(View.VISIBLE);
            activeContentText.setText(content);

            // Text longer than 18 characters scrolls instead of being cut off. A repeat limit of
            // -1 loops forever, and setSelected(true) is needed for a marquee to actually run.
            if (content.length() > 18) {
                activeContentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
                activeContentText.setMarqueeRepeatLimit(-1);//保持循环
                activeContentText.setSelected(true);
            } else {
                activeContentText.setEllipsize(TextUtils.TruncateAt.END);
                activeContentText.setSelected(false);
            }
        } else {
            activeLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(activeTag)) {
            // This cast requires the host activity to be a RechargeFlowActivity; any other host
            // throws ClassCastException when a tag arrives.
            RechargeFlowActivity rechargeFlowActivity = (RechargeFlowActivity) getActivity();
            rechargeFlowActivity.getRechargePresenter().refreshActiveTag(activeTag);
        }
    }

    @Override
    public void setTransferRechargeNotify(String msg){
        // An empty or null message hides the notice row so no blank line is left in the header.
        if (!TextUtils.isEmpty(msg)) {
            bankTipsMsgText.setVisibility(View.VISIBLE);
            bankTipsMsgText.setText(msg);
        } else {
            bankTipsMsgText.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideTransferRechargeFQ() {
        fqLayout.setVisibility(View.GONE);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three copy cases go through copyToClipboard, which checks transferStatus
                // before anything is copied.
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.tv_shroff_account_copy:
                        copyToClipboard(accountNumText.getText().toString());
                        break;
                    case com.renrun.aphone.app.R.id.tv_shroff_account_name_copy:
                        copyToClipboard(accountNameText.getText().toString());
                        break;
                    case com.renrun.aphone.app.R.id.tv_shroff_account_bank_name_copy:
                        copyToClipboard(bankNameText.getText().toString());
                        break;
                    case R.id.tv_download_bank_app:
                        CommonUtils.launchMarketOrNotify(mContext, bankAppDownloadLink, "请前往您手机上的应用市场下载存管绑定银行卡的手机银行APP");
                        break;
                    case com.renrun.aphone.app.R.id.tv_dredge:
                        // The loading dialog is shown before the open request, and the result
                        // comes back through the view callbacks.
                        showLoadingDialog("");
                        ((ITransferRechargeDredgeContract.TransferRechargePresenter) getPresenter()).openTransferRechargeDredge();
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        if(!TextUtils.isEmpty(activeLink)){
                            ActivityNavigator.openWebPage(mContext, activeLink);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


    private void copyToClipboard(String msg) {
        // Only status 1 writes to the clipboard, with an empty label. Status 2 shows the review
        // notice, and statuses 0 and 3 show the open-button hint.
        if (transferStatus == 1) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("", msg));
            showCopyTipsDialog("复制成功", "请前往存管绑定银行卡的手机银行进行转账充值");
        } else if (transferStatus == 2) {
            showCopyTipsDialog("温馨提示", "审核中请耐心等待");
        } else {
            showCopyTipsDialog("温馨提示", "请点击底部\"开通转账充值\"按钮，查看收款账号信息");
        }
    }

    private void showCopyTipsDialog(final String alertTitle, String alertMsg) {
        // The dialog is built once and reused, and only its title and message change between
        // calls. Tapping the message dismisses it.
        if (tipsDialog == null) {
            tipsDialog = new CustomDialog();
            tipsDialog.setMessageGravity(Gravity.CENTER);
            tipsDialog.setMessageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsDialog.dismiss();
                }
            });
            tipsDialog.setLeftButtonText("我知道了");
        }

        tipsDialog.setTitle(alertTitle);
        tipsDialog.setMessage(alertMsg);
        tipsDialog.show(getChildFragmentManager(), "copyTipsDialog");
    }

    /**
     * The warning text and its divider always change visibility together, so the divider never
     * shows without a warning.
     */
    private void setWarningVisible(boolean isVisible) {
        bankWarnText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
