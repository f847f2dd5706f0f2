/*
 * Adapts a list of BankListBean to rows showing each bank's name and, when it has one, its icon
 * resource.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.models.BankListBean;

import java.util.ArrayList;

/**
 * The banks a card can be bound to: icon and name per row.
 */
public class BankListAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<BankListBean> banks = new ArrayList<>();

    public BankListAdapter(Context context) {
        this.context = context;
    }

    public void setBanks(ArrayList<BankListBean> banks) {
        // A null list becomes an empty one, so getCount never fails; this method does not call
        // notifyDataSetChanged, so the caller must.
        this.banks = banks != null ? banks : new ArrayList<BankListBean>();
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public BankListBean getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are filled again rather than inflated anew.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.old_item_bank, parent, false);
        }
        // The views are looked up on every bind instead of being kept in a holder.
        BankListBean bank = banks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_BankName)).setText(bank.getBankName());
        // An icon id of 0 means the bank has no icon, so setImageResource is skipped for it.
        if (bank.getBankIconResId() != 0) {
            ((ImageView) convertView.findViewById(R.id.iv_BankIcon)).setImageResource(bank.getBankIconResId());
        }
        return convertView;
    }
}
