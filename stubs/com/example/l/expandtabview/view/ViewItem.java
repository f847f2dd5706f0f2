// Stand-in for ViewItem of the project's local expand-tab module (com.example.l): a list of choices shown under an ExpandTabView tab.
package com.example.l.expandtabview.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices; tapping one makes it the shown text and tells the {@link OnSelectListener}.
 */
public class ViewItem extends RelativeLayout {
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private String showText;
    private OnSelectListener onSelectListener;

    /** Told the chosen text; {@code key} is the chosen item of the list data. */
    public interface OnSelectListener {
        void getValue(String showText, String key);
    }

    public ViewItem(Context context, String showText) {
        super(context);
        this.showText = showText;
        setBackgroundColor(0xFFFFFFFF);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = adapter.getItem(position);
                ViewItem.this.showText = item;
                if (onSelectListener != null) {
                    onSelectListener.getValue(item, item);
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListData(List<String> items) {
        adapter.clear();
        adapter.addAll(items);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /** The chosen item, or the text given at construction before any choice. */
    public String getShowText() {
        return showText;
    }
}
