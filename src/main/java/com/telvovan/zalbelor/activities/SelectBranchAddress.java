/*
 * Shows the passed list of branches through StringListAdapter and returns the name of the tapped
 * row to the caller.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.StringListAdapter;
import com.telvovan.zalbelor.models.StringBean;

import java.util.List;

/**
 * Picks the bank branch of a card from the list BankCardPerfect passes ("branch_address_list");
 * the chosen name goes back as "branck_address_name" with result code 1.
 */
public class SelectBranchAddress extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<StringBean> branches;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_select_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.old_select_branch);
        findViewById(R.id.ibtn_back).setOnClickListener(v -> finish());
        // The cast is unchecked; this list must be the one the adapter shows, since onItemClick
        // indexes it by row position.
        branches = (List<StringBean>) getIntent().getSerializableExtra("branch_address_list");
        StringListAdapter adapter = new StringListAdapter(this);
        adapter.setData(branches);
        ListView listView = (ListView) findViewById(R.id.lv_List);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setupTitleBar();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("branck_address_name", branches.get(position).getName());
        // The result code is 1, not RESULT_OK, so the caller must check for 1 to read the name;
        // the extra key must match the one the caller reads.
        setResult(1, data);
        finish();
    }
}
