/*
 * Fills item_find_consult rows with a title, a coloured outlined tag and an optional icon. The
 * colours arrive as strings on each item and are parsed per row. createTagBackground turns the tag
 * colour into a transparent rounded shape with a 1dp border in that colour.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.FindConsultBean;
import com.telvovan.zalbelor.utils.LogUtils;

public class FindConsultAdapter extends BaseListAdapter {
    @Override
    protected void convert(ViewHolder holder, Object data) {
        fillConsult(holder, (FindConsultBean.WtalkListBean) data);
    }

    protected void fillConsult(ViewHolder holder, FindConsultBean.WtalkListBean data) {
        holder.setText2(com.renrun.aphone.app.R.id.tv_title, data.getTitle())
                .setText2(R.id.tv_tag, data.getLabel());
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        // Color.parseColor throws on a string it cannot read; the catch logs it and skips the
        // remaining steps. So a bad tag colour after a good font colour leaves the new text colour
        // but no new background or padding.
        try {
            tvTag.setTextColor(Color.parseColor(data.getFontColor()));
            tvTag.setBackground(createTagBackground(data.getColor()));
            tvTag.setPadding(DisplayUtils.dpToPx(mContext, 2), DisplayUtils.dpToPx(mContext, 2),DisplayUtils.dpToPx(mContext, 2),DisplayUtils.dpToPx(mContext, 2));
        } catch (Exception e) {
            LogUtils.logError("color error ");
        }

        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        // The icon is loaded only for a non-empty, valid URL; otherwise the image view is not
        // touched.
        if (!TextUtils.isEmpty(data.getPic()) && URLUtil.isValidUrl(data.getPic())) {
            Glide.with(mContext).load(data.getPic()).into(ivIcon);
        }
    }

    public FindConsultAdapter(Context context) {
        super(context, R.layout.item_find_consult);
    }

    private GradientDrawable createTagBackground(String colorString) {
        int color = Color.parseColor(colorString);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(DisplayUtils.dpToPx(mContext, 2));
        shape.setStroke(DisplayUtils.dpToPx(mContext, 1), color);
        return shape;
    }
}
