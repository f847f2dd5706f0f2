/*
 * Lets the user pick a bank card's province, city and branch and save them, or view them
 * read-only. readIntent takes the card bean and a mode from the intent (1 editable, 2 details) and
 * seeds provinceId and cityId from the bean. initViews fills the labels and wires the three
 * selectors only in mode 1. A selector click asks appService for a list through messageHandler.
 * Messages 57 and 58 open a list dialog that updates provinceId or cityId, and message 59 opens
 * SelectBranchAddress, whose result fills the branch text. The next button checks province, city
 * and branch in that order before calling saveBankCardInfo, and message 62 reports success.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.StringListAdapter;
import com.telvovan.zalbelor.models.BankListBean;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;
import com.telvovan.zalbelor.models.StringBean;

import java.io.Serializable;
import java.util.List;

public class BankCardPerfect extends BaseActivity implements View.OnClickListener {

    /**
     * The handler reads this from each message's Bundle; messages 57, 58 and 59 each use only one
     * of the three lists.
     */
    public static class BankAccountInfoList implements Serializable {
        public List<StringBean> proviceList;
        public List<StringBean> cityList;
        public List<StringBean> branchesList;
    }

    private Handler messageHandler;
    private MyBankCardInfoBean cardInfo;
    private int activityType;
    /**
     * Mode value for the editable form; mode 2, the details view, appears only as a literal in the
     * switches.
     */
    final private int perfectTypeBank = 1;
    /**
     * provinceId and cityId hold the picked StringBean ids as strings, seeded from cardInfo; these
     * ids, not the label text, are what saveBankCardInfo receives.
     */
    String provinceId;
    TextView provinceView;
    /**
     * provinceType and cityType tell the shared list dialog which field a pick belongs to.
     */
    final private int provinceType = 1;
    String cityId;
    TextView cityView;
    final private int cityType = 2;
    private TextView branchView;
    final private int branchType = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_bank_card);

        // 读取信息
        readIntent();
        // The handler is created before initViews wires any click, so no query is sent with a null
        // handler.
        initHandler();

        // title
        initTitleBar();
        // view
        initViews();
    }

    private void readIntent() {
        cardInfo = (MyBankCardInfoBean) getIntent().getSerializableExtra("input_data");
        activityType = getIntent().getIntExtra("input_activity_type", 0);
        // A missing bean, or a mode of 0 (the default when the extra is absent), throws. onCreate
        // then never reaches initViews, which dereferences cardInfo.
        if ((cardInfo == null) || (activityType == 0)) {
            throw new IllegalArgumentException("input data is err!!!");
        }
        provinceId = cardInfo.provinceId;
        cityId = cardInfo.cityId;
    }

    private void initTitleBar() {
        TextView titleview = (TextView) findViewById(R.id.tv_title);
        ImageView ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only modes 1 and 2 set a title; any other mode keeps the layout's title text.
        switch (activityType) {
            case (perfectTypeBank): {
                // 完善银行卡信息
                titleview.setText("完善银行卡信息");
            }
            break;

            case (2): {
                // 银行卡详情
                titleview.setText("银行卡详情");
            }
            break;
        }
        setupTitleBar();
    }

    private void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dismissed for every message, so the indicator clears even for codes this switch
                // does not handle.
                dismissLoading();
                switch (msg.what) {
                    case 57: {
                        Bundle data = msg.getData();
                        // Each reply replaces accountInfoList as a whole, so it only ever holds
                        // the latest list that was queried.
                        accountInfoList = (BankAccountInfoList) data.getSerializable(
                                BankAccountInfoList.class.getSimpleName());
                        // Example: a province reply opens the dialog with provinceType, and a pick
                        // then updates provinceId and the province label.
                        showSelectDialog(accountInfoList.proviceList, "请选择银行省份", provinceType);
                    }
                    break;

                    case 58: {
                        Bundle data = msg.getData();
                        accountInfoList = (BankAccountInfoList) data.getSerializable(
                                BankAccountInfoList.class.getSimpleName());
                        showSelectDialog(accountInfoList.cityList, "请选择所属城市", cityType);
                    }
                    break;

                    case 59: {
                        Bundle data = msg.getData();
                        accountInfoList = (BankAccountInfoList) data.getSerializable(
                                BankAccountInfoList.class.getSimpleName());
                        openBranchSelect(accountInfoList.branchesList);
                    }
                    break;

                    case (62): {
                        showSuccess("银行卡信息保存成功");
                    }
                    break;
                }
            }
        };
    }

    /**
     * The cast to Serializable throws ClassCastException if the list's class is not Serializable.
     */
    private void openBranchSelect(List<StringBean> branchesList) {
        Intent intent = new Intent(this, SelectBranchAddress.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle bundle = new Bundle();
        bundle.putSerializable("branch_address_list", (Serializable) branchesList);
        intent.putExtras(bundle);
        // Request code 1 is the only code onActivityResult handles.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (1): {
                // Only resultCode 1 is taken, so RESULT_OK (-1) and RESULT_CANCELED (0) change
                // nothing. An empty name also keeps the previous branch text.
                if (resultCode == 1) {
                    String branchName = data.getStringExtra("branck_address_name");
                    if (!TextUtils.isEmpty(branchName)) {
                        branchView.setText(branchName);
                    }
                }
            }
            break;
        }
    }

    private void initViews() {
        TextView userNameView = (TextView) findViewById(R.id.tv_UserNameInfo);
        // The labels show the bean's userNameHidden, idNumberHidden and accountHidden, while the
        // save call sends userName, idNumber and account.
        userNameView.setText(cardInfo.userNameHidden + " (" + cardInfo.idNumberHidden + ")");

        TextView bankView = (TextView) findViewById(R.id.tv_BankInfo);
        bankView.setText(cardInfo.bank + " (" + cardInfo.accountHidden + ")");

        bankView.setCompoundDrawablesWithIntrinsicBounds(BankListBean.getBankIcon(cardInfo.bank), 0, 0, 0);

        provinceView = (TextView) findViewById(R.id.tv_ProvinceSel);
        // Each label keeps its layout text when the matching bean field is null or empty.
        if ((cardInfo.province != null) && (cardInfo.province.length() > 0)) {
            provinceView.setText(cardInfo.province);
        }

        cityView = (TextView) findViewById(R.id.tv_CitySel);
        if ((cardInfo.city != null) && (cardInfo.city.length() > 0)) {
            cityView.setText(cardInfo.city);
        }

        branchView = (TextView) findViewById(R.id.tv_BranchSel);
        if ((cardInfo.branch != null) && (cardInfo.branch.length() > 0)) {
            branchView.setText(cardInfo.branch);
        }

        Button nextButton = (Button) findViewById(R.id.btn_Next);

        nextButton.setOnClickListener(this);
        // Mode 1 makes the three selectors clickable. Mode 2 gives them no listener and hides the
        // hint and the next button, so the screen only displays, although nextButton still has its
        // listener.
        switch (activityType) {
            case (perfectTypeBank): {
                provinceView.setOnClickListener(this);
                cityView.setOnClickListener(this);
                branchView.setOnClickListener(this);
            }
            break;

            case (2): {
                TextView hintView = (TextView) findViewById(R.id.tv_PerfectBankCardInfoHint);
                hintView.setVisibility(View.INVISIBLE);

                nextButton.setVisibility(View.INVISIBLE);
            }
            break;
        }
    }

    /**
     * Set by whichever of the three list replies arrived last.
     */
    BankAccountInfoList accountInfoList;

    /**
     * A new adapter is built for every dialog, so lists from earlier dialogs are not reused.
     */
    private StringListAdapter branchAdapter;

    final void showSelectDialog(List<StringBean> contentList, String title, final int dialogType) {
        // The dialog is shown before setContentView, so the list layout replaces the alert's own
        // content. The findViewById calls below then search that layout.
        final AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_string_list);

        final ListView listView = (ListView) dialog.findViewById(R.id.lv_Content);
        branchAdapter = new StringListAdapter(context);
        listView.setAdapter(branchAdapter);
        branchAdapter.setData(contentList);

        TextView titleView = (TextView) dialog.findViewById(R.id.tv_Title);
        titleView.setText(title);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StringBean stringBean = (StringBean) listView.getItemAtPosition(position);
                // Picking a different province clears cityId and the city text, so a city must be
                // picked again for it.
                switch (dialogType) {
                    case (provinceType): {
                        // The id is turned into a string so it can be compared with provinceId.
                        // Example: provinceId "11" and picked id 11 give "11", which is equal, so
                        // the city is kept.
                        String newProvinceId = "" + stringBean.getId();
                        if (!newProvinceId.equals(provinceId)) {
                            cityId = null;
                            cityView.setText("");
                        }
                        provinceId = newProvinceId;
                        provinceView.setText(stringBean.getName());
                    }
                    break;

                    case (cityType): {
                        cityId = "" + stringBean.getId();
                        cityView.setText(stringBean.getName());
                    }
                    break;
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.tv_ProvinceSel): {
                showLoading((Handler) null);
                appService.queryBankProvinces(messageHandler);
            }
            break;

            case (R.id.tv_CitySel): {
                // A city query needs a province id. A branch query needs both province and city
                // ids plus the card's bankId.
                if ((provinceId == null) || (provinceId.length() == 0)) {
                    showMessage("请先选择银行省份");
                    return;
                }
                showLoading((Handler) null);
                appService.queryBankCities(messageHandler, provinceId);
            }
            break;

            case (R.id.tv_BranchSel): {
                if ((provinceId == null) || (provinceId.length() == 0)) {
                    showMessage("请先选择银行省份");
                    return;
                }
                if ((cityId == null) || (cityId.length() == 0)) {
                    showMessage("请先选择银行所属城市");
                    return;
                }
                showLoading((Handler) null);
                appService.queryBankBranches(messageHandler, cityId, cardInfo.bankId);
            }
            break;

            case (R.id.btn_Next): {
                if ((provinceId == null) || (provinceId.length() == 0)) {
                    showMessage("请选择银行省份");
                    return;
                }
                if ((cityId == null) || (cityId.length() == 0)) {
                    showMessage("请选择银行所属城市");
                    return;
                }
                // The branch is checked by its visible text because no branch id is kept. Only
                // empty text fails this check; any other text passes.
                if (branchView.getText().toString().equals("")) {
                    showMessage("请选择银行所属分行");
                    return;
                }
                showLoading((Handler) null);
                // Sends the picked province and city ids and the branch label text, together with
                // the card's own id, bankId, account, userName and idNumber from cardInfo.
                appService.saveBankCardInfo(messageHandler, cardInfo.id, cardInfo.bankId, provinceId, cityId,
                        cardInfo.account, branchView.getText().toString(), cardInfo.userName, cardInfo.idNumber);
            }
            break;
        }
    }
}
