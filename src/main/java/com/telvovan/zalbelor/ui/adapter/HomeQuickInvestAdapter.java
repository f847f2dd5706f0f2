/*
 * Binds recommended products on the home page into list rows: a rate text with a size span, name,
 * duration, a category icon, a row of tags and a buy button. convert casts each item to Recommend
 * and hands it to bindItem. bindItem clears the tag container, then adds status tags and then
 * activity tags, so a reused row never keeps tags of an earlier item. Tag views come from
 * createTagView, which returns null for any tag lacking a layout, icon or name, and callers then
 * skip it. Tapping buy passes the item's goods type and id to the listener when one is set.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.Recommend;

import java.util.List;

/**
 * 首页快速出借模块Adapter
 */
public class HomeQuickInvestAdapter extends BaseListAdapter {

    /**
     * Context for Glide loads and for the rate span; it stays null when the protected no-argument
     * constructor is used.
     */
    private Activity activity;

    private HomeProjectBuyListener buyListener;

    public interface HomeProjectBuyListener {
        void onBuyClick(String goodsType, String goodsId);
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindItem(holder, (Recommend) item);
    }

    protected void bindItem(ViewHolder holder, final Recommend recommend) {

        holder.setSpannableText(R.id.tv_AnnualInterestRate, formatRate(recommend.getBaseRate(), recommend.getAdditionRate()))
                .setText2(R.id.tv_ProjectTitle, recommend.getGoodsName())
                .setText2(R.id.tv_ProjectTimeLimit, recommend.getDurationDesc());

        ImageView tv_ProjectCategory = (ImageView) holder.getView(R.id.tv_ProjectCategory);
        LinearLayout layout_tags = (LinearLayout) holder.getView(R.id.ll_ProjectTag);
        // Clearing first matters because the row view is reused; without it the tags of items
        // bound earlier would pile up in the container.
        layout_tags.removeAllViews();

        addStatusTags(layout_tags, recommend.tags, true);
        addActivityTags(layout_tags, recommend.activityTags, true);

        loadIcon(tv_ProjectCategory, recommend.getIconUrl());

        Button btn_BuyRightnow = (Button) holder.getView(com.renrun.aphone.app.R.id.btn_BuyRightnow);
        // The goods id is also stored as the button's tag, while the click handler reads type and
        // id from the captured recommend.
        btn_BuyRightnow.setTag(recommend.getGoodsId());
        btn_BuyRightnow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (buyListener != null) {
                    buyListener.onBuyClick(recommend.getGoodsType(), recommend.getGoodsId());
                }
            }
        });
    }

    protected void loadIcon(ImageView imageView, String iconUrl) {
        // An empty or null URL skips the load and leaves whatever image the view already holds.
        if (TextUtils.isEmpty(iconUrl)) return;
        com.bumptech.glide.Glide.with(activity).load(iconUrl).into(imageView);
    }

    /**
     * Maps each status code to a label and icon, with isValid choosing the colored or gray icon.
     * Codes "3", "4" and any unlisted code leave resIcon at 0, and "3" and "4" also get an empty
     * name, so createTagView returns null for them; only "1" and "2" ever produce a tag.
     */
    protected void addStatusTags(LinearLayout layout_tags, List<String> tags, boolean isValid) {
        if (tags == null || tags.isEmpty()) return;

        //项目标签处理
        for (String tag : tags) {
            int resIcon = 0;
            String tagName = null;
            switch (tag) {
                //新手专享
                case "1":
                    tagName = "新手专享";
                    resIcon = isValid ? R.drawable.ic_project_item_tag_label : R.drawable.ic_project_item_tag_gray_label;
                    break;
                //大客户专享
                case "2":
                    tagName = "大客户专享";
                    resIcon = isValid ? R.drawable.ic_project_item_tag_crown : R.drawable.ic_project_item_tag_gray_crown;
                    break;
                case "3":
                    tagName = "";
                    break;
                case "4":
                    tagName = "";
                    break;
            }

            // Every status tag uses the blue tag layout; only the icon differs.
            View tagView = createTagView(R.layout.component_project_item_tag_blue, resIcon, tagName, isValid);
            if (tagView != null) layout_tags.addView(tagView);
        }
    }

    protected void addActivityTags(LinearLayout layout_tags, List<String> tags, boolean isValid) {
        if (tags == null || tags.isEmpty()) return;

        // Colors alternate by index: even indexes get the orange layout and star, odd ones the
        // purple layout and star. For example, three tags show orange, purple, orange. When
        // isValid is false both use the gray star but keep their layouts.
        for (int i = 0; i < tags.size(); i++) {
            String tagName = tags.get(i);
            int resBackground = 0, resIcon = 0;
            switch (i % 2) {
                case 0:
                    resIcon = isValid ? R.drawable.ic_project_item_tag_orange_star : R.drawable.ic_project_item_tag_gray_star;
                    resBackground = R.layout.component_project_item_tag_orange;
                    break;
                case 1:
                default:
                    resIcon = isValid ? R.drawable.ic_project_item_tag_purple_star : R.drawable.ic_project_item_tag_gray_star;
                    resBackground = R.layout.component_project_item_tag_purple;
                    break;
            }

            // An empty tag name makes createTagView return null, and no tag is added.
            View tagView = createTagView(resBackground, resIcon, tagName, isValid);
            if (tagView != null) layout_tags.addView(tagView);
        }
    }

    /**
     * Returns null unless a layout, an icon and a non-empty name are all given; this is the single
     * filter both tag methods rely on.
     */
    private View createTagView(int resBackground, int resIcon, String tagName, boolean isValid) {
        if (resBackground == 0 || resIcon == 0 || TextUtils.isEmpty(tagName))
            return null;

        View view = mInflater.inflate(resBackground, null);
        TextView tv_ProjectTag = (TextView) view.findViewById(R.id.tv_ProjectTag);
        ImageView iv_ProjectTag = (ImageView) view.findViewById(R.id.iv_ProjectTag);

        tv_ProjectTag.setText(tagName);
        // The enabled state follows isValid, the same flag that chose the gray or colored icon.
        tv_ProjectTag.setEnabled(isValid);
        iv_ProjectTag.setImageResource(resIcon);

        return view;
    }

    /**
     * Builds "base + add%", or "base%" when the addition is exactly 0. It passes that text to
     * DisplayUtils.buildSizeSpan with 0 and 18 and the range from the end of the base text to the
     * end of the string. For base 8.5 and add 1.2 the text is "8.5 + 1.2%" and the range is 3 to
     * 10. For add 0 it is "8.5%" and the range is 3 to 4.
     */
    private SpannableStringBuilder formatRate(double baseRate, double addRate) {
        StringBuffer rateBuffer = new StringBuffer("" + baseRate);
        int dotIndex = rateBuffer.length();

        if (0 != addRate) rateBuffer.append(" + ").append(addRate);
        rateBuffer.append("%");
        return DisplayUtils.buildSizeSpan(activity, rateBuffer.toString(), 0, 18, dotIndex, rateBuffer.length());
    }

    protected HomeQuickInvestAdapter() {
        super(null, 0);
    }

    /**
     * The activity goes to the base class and is also kept here for the Glide loads and the rate
     * span.
     */
    public HomeQuickInvestAdapter(Activity activity, int layoutId) {
        super(activity, layoutId);
        this.activity = activity;
    }
}
