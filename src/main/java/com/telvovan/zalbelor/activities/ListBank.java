/*
 * Shows a list of banks and returns the tapped one to the caller as the activity result. onCreate
 * attaches an empty BankListAdapter and calls getBankList. Its reply reaches the handler, which
 * turns each entry of BankInfoList.bankList into a BankListBean and fills the adapter. A tap
 * returns "bank_name" and "bank_code" with RESULT_OK and closes the screen.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.BankListAdapter;
import com.telvovan.zalbelor.models.BankListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListBank extends BaseActivity implements AdapterView.OnItemClickListener {
    private final String logoKey = "bank_logo";
    private ListView listView;
    BankListAdapter bankAdapter;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);

        initTitle();
        initListView();

        // The adapter is attached before any data exists; the handler fills it later.
        bankAdapter = new BankListAdapter(this);
        listView.setAdapter(bankAdapter);

        // Created before loadBanks, because the request is given the handler field.
        initHandler();

        super.showLoading((Handler) null);
        loadBanks();
    }

    private void loadBanks() {
        BankDataRequest.getBankList(handler);
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                // Only code 54 fills the list; any other reply just dismisses the loading
                // indicator.
                switch (msg.what) {
                    case 54:
                        BankInfoList data = (BankInfoList)msg.getData().getSerializable(BankInfoList.class.getSimpleName());
                        bankAdapter.setBanks(convertBanks(data));
                        bankAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("选择银行卡");
        ImageView back = (ImageView) findViewById(R.id.ibtn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setupTitleBar();
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_List);
        listView.setOnItemClickListener(this);
    }

    /**
     * Keeps the order of bankList and derives each icon from the bank name via
     * BankListBean.getBankIcon. bankList must not be null, because the for-each loop would throw a
     * NullPointerException; an empty list yields an empty result.
     */
    private ArrayList<BankListBean> convertBanks(BankInfoList bankInfo) {
        final ArrayList<BankListBean> list = new ArrayList<>();
        for (BankInfoList.BankListItem bankListItem : bankInfo.bankList) {
            BankListBean bank = new BankListBean(bankListItem.id,
                    bankListItem.name, BankListBean.getBankIcon(bankListItem.name));
            list.add(bank);
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        BankListBean bank = (BankListBean) listView.getItemAtPosition(i);
        Intent intent = new Intent();
        intent.putExtra("bank_name", bank.getBankName());
        intent.putExtra("bank_code", bank.getBankId());
        // bank_code carries the id from the bank list entry.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reply payload, read from the message bundle under its simple class name; this screen uses
     * only bankList.
     */
    public static class BankInfoList implements Serializable {
        public int realStatus;
        public String mobile;
        public String userName;
        public String idNumber;
        public String idNumberHidden;
        public List<BankListItem> bankList;
        public List<CityListItem> cityList;
        public List<ProviceListItem> proviceList;
        public List<BranchListItem> branchList;
        public class BankListItem {
            public String id;
            public String name;
            public String info;
        }

        public class CityListItem {
            public String id;
            public String name;
        }
        public class BranchListItem {
            public String id;
            public String name;
        }
        public class ProviceListItem {
            public String id;
            public String name;
        }
    }
}
