/*
 * Binds each asset entry of an asset-packet lending detail into a list row. The base adapter calls
 * convert for every item, which casts it and hands it to bindAssetList, so the data list must hold
 * only InterestDetailBean.AssetList objects.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;

/** 资产包出借详情回款计划列表适配器
 */

public class AssetPacketInterestAdapter extends BaseListAdapter {

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindAssetList(helper, (InterestDetailBean.AssetList) item);
    }

    public AssetPacketInterestAdapter(Context context) {
        super(context, R.layout.item_list_interest_detail_of_asset_packet);
    }

    protected void bindAssetList(ViewHolder holder, InterestDetailBean.AssetList assetList) {
        holder.setText2(R.id.tv_goodsName, assetList.goodsName);
    }

}
