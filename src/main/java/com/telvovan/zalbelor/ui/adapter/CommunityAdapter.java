/*
 * Fills each community list row from a CommunityBean.Invitation. The row gets a circular avatar
 * loaded through GlideWrapper, or the default avatar when there is no photo URL, then the
 * nickname, block, title, topic, time, read count and like count. The divider is hidden only for
 * the item at index 1 of the data.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.CommunityBean;

/**
 * 社区-列表适配器
 */

public class CommunityAdapter extends BaseListAdapter {

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindCommunity(helper, (CommunityBean.Invitation) item);
    }

    public CommunityAdapter(Context context) {
        super(context, R.layout.item_home_community);
    }

    protected void bindCommunity(ViewHolder holder, CommunityBean.Invitation invitation) {
        // With an empty photo URL no load happens, so the default avatar is set directly.
        if (!TextUtils.isEmpty(invitation.userPhotoUrl)) {
            ImageView userHead = (ImageView) holder.getView(R.id.iv_community_user_head);
            GlideWrapper.loadCircleImage(mContext, userHead, invitation.userPhotoUrl, R.drawable.ic_default_user_head);
        } else {
            ((ImageView) holder.getView(R.id.iv_community_user_head)).setImageResource(R.drawable.ic_default_user_head);
        }
        // setText2 returns the holder, so the calls chain. Every text field is written on each
        // bind, so a reused row keeps no text from an earlier item.
        holder.setText2(R.id.tv_nickname, invitation.nickName)
                .setText2(R.id.tv_community_block, invitation.contentType)
                .setText2(R.id.tv_community_context, invitation.title)
                .setText2(R.id.tv_community_label, invitation.topic)
                .setText2(com.renrun.aphone.app.R.id.tv_time, invitation.createTime)
                .setText2(R.id.tv_watch_num, invitation.readTimes)
                .setText2(R.id.tv_favorite_num, invitation.likeCount);
        //第二条记录的分隔不显示。
        if (getDatas().indexOf(invitation) == 1) {
            View divider = holder.getView(com.renrun.aphone.app.R.id.view_divider);
            divider.setVisibility(View.GONE);
            // VdsAgent is told about the visibility change right after it is made on the view.
            VdsAgent.onSetViewVisibility(divider, View.GONE);
        }
    }

}
