/*
 * Keeps its own list of news entries: addItems appends to it, clear empties it, and each change is
 * followed by notifyDataSetChanged. getView recycles row views and sets the image, link tag, title
 * and time again on every call.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.models.DynamicItem;
import com.telvovan.zalbelor.services.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list: image (loaded through NetRequest's image loader), title and time per row. The
 * image view carries the entry's link as its tag, which the list's click opens.
 */
public class DynamicAdapter extends BaseAdapter {

    private final Activity activity;
    private final NetRequest netRequest;
    /**
     * The adapter's own list: addItems copies the entries in, so later changes to the caller's
     * list do not reach the adapter.
     */
    private final List<DynamicItem> items = new ArrayList<>();

    public DynamicAdapter(Activity activity, NetRequest netRequest) {
        this.activity = activity;
        this.netRequest = netRequest;
    }

    public void addItems(ArrayList<DynamicItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes after clear and a reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.old_item_dynamic, parent, false);
        }
        DynamicItem item = items.get(position);
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.iv_Ad);
        // Called on every bind, even on a recycled view, so the image of the row's previous entry
        // is replaced by this one's.
        image.setImageUrl(item.path, netRequest.getImageLoader());
        // Reset on every bind so a recycled row never keeps the link of the entry it showed
        // before.
        image.setTag(item.urlLink);
        ((TextView) convertView.findViewById(R.id.tv_RowTitle)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_RowTime)).setText(item.createTime);
        return convertView;
    }
}
