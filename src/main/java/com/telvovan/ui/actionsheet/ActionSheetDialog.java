/*
 * Bottom sheet dialog fragment that renders an ActionSheetConfig as a title, a scrolling list of
 * rows and a cancel button. The config may arrive before or after the fragment is attached.
 * setConfig binds it at once if the fragment is added; otherwise onActivityCreated binds it once
 * createContentView has found the views. Binding sets the texts, builds an ActionSheetAdapter over
 * the config's items, caps the list height, and wires row taps to dismiss the dialog and then call
 * the config callback.
 */
package com.telvovan.ui.actionsheet;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.ui.R;
import com.telvovan.ui.decoration.DensityUtil;
import com.telvovan.ui.dialog.BaseDialogFragment;

public class ActionSheetDialog extends BaseDialogFragment {

    private TextView titleView;
    private TextView cancelView;
    private RecyclerView recyclerView;
    private ActionSheetAdapter adapter;
    private ActionSheetConfig config;

    public static ActionSheetDialog newInstance() {
        Bundle args = new Bundle();
        ActionSheetDialog fragment = new ActionSheetDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.wd_ui_layout_action_sheet, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cancelView.setOnClickListener(this);

        // Without a config the views keep their layout defaults and the list has no adapter.
        if (config != null) {
            bindConfig();
        }
    }

    private void bindConfig() {
        titleView.setText(config.title);
        cancelView.setText(config.cancelText);

        if (TextUtils.isEmpty(config.title)) {
            titleView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(titleView, View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(titleView, View.VISIBLE);
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The adapter gets the config's own items list, which it shares with the builder that
        // filled it.
        adapter = new ActionSheetAdapter(getActivity(), config.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1 px gap below each row; adjustRecyclerHeight counts these gaps as
                // dividers.
                outRect.bottom = 1;
            }
        });

        adapter.setOnClickItemListener((item, position) -> {
            // Dismisses before invoking the callback, which receives the row text and the adapter
            // position.
            dismiss();

            if (config.callback != null) {
                config.callback.callback(item.getText(), position);
            }

        });

        adjustRecyclerHeight();
    }

    private void adjustRecyclerHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // visible items of 50dp each plus a 1px divider between them
        int h = DensityUtil.dp2px(getActivity(), config.maxVisibleItems * 50) + (config.maxVisibleItems - 1);

        // With maxVisibleItems 5, h is 250 dp converted by DensityUtil.dp2px plus 4 px. The height
        // is fixed only when there are more rows than the cap: 7 rows with a cap of 5 give a
        // five-row scrolling list, while 3 rows leave the layout height unchanged.
        if (adapter.getItemCount() > config.maxVisibleItems) {
            layoutParams.height = h;
        }
    }

    public void setConfig(ActionSheetConfig config) {
        this.config = config;

        // Before attachment titleView and the other views are still null, so binding waits for
        // onActivityCreated.
        if (isAdded()) {
            bindConfig();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);

        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

}
