/*
 * Keeps a map of tag positions to coupon beans for a ruler view and decides, for each position,
 * whether a tag exists and whether a tag view is inflated. hasTag widens the float position to
 * double and needs an exact key match. createView skips positions that fall within tolerance of
 * the last position it inflated.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.ui.views.ruler.RulerAdapter;

import java.util.HashMap;
import java.util.Map;

public class CouponRulerAdapter extends RulerAdapter {

    private Context context;
    private Map<Double, SmartServiceCouponsBean> tagMap;
    private float tolerance;
    private float lastPosition;

    public CouponRulerAdapter(Context context) {
        super(context);
        this.context = context;
        tagMap = new HashMap<>();
    }

    public void replaceTags(Map<Double, SmartServiceCouponsBean> tags) {
        tagMap.clear();
        tagMap.putAll(tags);
        notifyData();
    }

    public void clearTags() {
        lastPosition = 0;
        tagMap.clear();
        notifyData();
    }

    public void setTolerance(float tolerance) {
        lastPosition = 0;
        this.tolerance = tolerance;
    }

    //上一个位置大于0且与当前位置的距离未超过容差值时，不创建视图
    @Override
    public View createView(ViewGroup viewGroup, float position) {
        // A lastPosition of 0 means there is no anchor yet, which is why clearTags and
        // setTolerance reset it. With tolerance 5, calls at 10, 13 and 16 inflate at 10, return
        // null at 13 (distance 3) and inflate at 16 (distance 6), because the anchor only moves
        // when a view is inflated.
        if (lastPosition > 0 && Math.abs(position - lastPosition) <= tolerance) {
            return null;
        }
        lastPosition = position;
        return LayoutInflater.from(context).inflate(R.layout.item_ruler_tag, viewGroup, false);
    }

    @Override
    public void bindView(View rulerTagView, float position) {

    }

    @Override
    public boolean hasTag(float position) {
        return tagMap != null && tagMap.containsKey((double) position);
    }
}
