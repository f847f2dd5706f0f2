/*
 * Builds a fixed list of asset-flow filter types and shows each as a checkable row, with the row
 * whose code equals the given selected code checked. The list is built once in the constructor
 * from the enum's values, so a later change to the compliance switch does not change it. A tap
 * passes that row's code to the listener. Nothing here changes selectedCode, so the checked row
 * only moves when a new adapter is built with another code.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

import java.util.ArrayList;

public class AssetTypeSelectAdapter extends RecyclerView.Adapter<AssetTypeSelectAdapter.AssetTypeViewHolder> {

    /**
     * Filtered types in enum declaration order; the positions used in binding and in clicks index
     * into this list.
     */
    private ArrayList<AssetInoutListType> assetTypes;
    private LayoutInflater inflater;
    private OnSelectAssetType listener;
    /**
     * Code of the row to show checked; null or a code not in the list leaves every row unchecked,
     * since equals against it is false.
     */
    private String selectedCode;

    public AssetTypeSelectAdapter(Context context, String selectedCode, OnSelectAssetType listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.selectedCode = selectedCode;
        assetTypes = new ArrayList<>();
        for (AssetInoutListType type : AssetInoutListType.values()) {
            // Types with an empty description are dropped first, as they would give a row with no
            // text.
            if (TextUtils.isEmpty(type.getDesc())) continue;

            //过滤掉X计划的类型选择
            if (type.getCode().contains("XPLAN")) continue;

            // 根据合规配置开关过滤流水记录类型筛选项
            if (type.equals(AssetInoutListType.ASSET_WATER_COMPENSATION)) {
                // The compensation type is kept only when the "asset_water_compensation" switch is
                // enabled; every other type that passed the checks above is kept.
                if (ComplianceConfigManager.getInstance(context).isEnabled("asset_water_compensation")) {
                    assetTypes.add(type);
                }
            } else {
                assetTypes.add(type);
            }
        }
    }

    @Override
    public AssetTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_list_asset_type_select, null);
        return new AssetTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AssetTypeViewHolder holder, final int position) {
        AssetInoutListType type = assetTypes.get(position);
        holder.checkedTextView.setText(type.getDesc());
        // The checked state is set on every bind, so a recycled holder does not keep a check from
        // an earlier row.
        holder.checkedTextView.setChecked(type.getCode().equals(selectedCode));
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The code is read from the list at the bound position; with no listener the tap
                // does nothing.
                if (listener != null)
                    listener.onSelect(assetTypes.get(position).getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetTypes.size();
    }

    class AssetTypeViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView checkedTextView;

        public AssetTypeViewHolder(View itemView) {
            super(itemView);
            checkedTextView = (CheckedTextView) itemView.findViewById(R.id.ctv_AssetType);
        }
    }

    /**
     * Receives the code of the tapped type, not its description.
     */
    public interface OnSelectAssetType {
        void onSelect(String type);
    }
}
