/*
 * Shows each investor record from the list given at construction as one row, filling the phone,
 * amount, time and annual-earnings text. getView inflates the row layout only when no recycled
 * view is offered, caches the four looked-up TextViews in a ViewHolder stored as the view's tag,
 * and rebinds them on every call.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.InvestmentUser;

import java.util.List;

/**
 * Row adapter for investor entries: the rows of the list given at construction.
 */
public class InvestmentUserAdapter extends BaseAdapter {

    /**
     * Kept by reference, so getCount and getView read the caller's list as it is at each call.
     */
    private List<InvestmentUser> items;
    private LayoutInflater inflater;

    public InvestmentUserAdapter(Context context, List<InvestmentUser> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // No recycled row is offered, so the layout is inflated and the four views are looked up
        // once; later binds of this view read them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_investment_user, null);
            holder = new ViewHolder();
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_Phone);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_Amount);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_Time);
            holder.tvAnnualEarnings = (TextView) convertView.findViewById(R.id.tv_AnnualEarnings);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InvestmentUser user = items.get(position);
        // A null element skips binding, so a recycled row keeps the previous record's text.
        if (user != null) {
            holder.tvPhone.setText(user.getPhone());
            // The amount goes through MoneyFormat and gets the 元 suffix, while earnings only get a
            // percent sign, e.g. 8.5 shows as 8.5%.
            holder.tvAmount.setText(MoneyFormat.format(user.getAmount()) + "元");
            holder.tvTime.setText(user.getTime());
            holder.tvAnnualEarnings.setText(user.getAnnualEarnings() + "%");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvPhone;
        TextView tvAmount;
        TextView tvTime;
        TextView tvAnnualEarnings;
    }
}
