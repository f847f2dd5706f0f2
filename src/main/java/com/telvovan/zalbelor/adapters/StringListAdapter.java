/*
 * Shows one name per row in the shared four-column row layout, using only its title column.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.StringBean;

import java.util.List;

/**
 * A list of names (provinces, cities, branches).
 */
public class StringListAdapter extends BaseListAdapter<StringBean> {

    public StringListAdapter(Context context) {
        super(context, R.layout.old_item_row);
    }

    @Override
    protected void convert(AdapterViewHolder holder, StringBean item) {
        // The other three columns are set to empty text so the layout's value, time and state
        // views show nothing on a name row.
        holder.setText(R.id.tv_RowTitle, String.valueOf(item.getName()))
                .setText(R.id.tv_RowValue, String.valueOf(""))
                .setText(R.id.tv_RowTime, String.valueOf(""))
                .setText(R.id.tv_RowState, String.valueOf(""));
    }
}
