/*
 * Supplies a ListView adapter whose rows come in a fixed order: an optional banner image, the main
 * items, then either a divider followed by sold-out items (when a total count is set) or a footer
 * divider (when it is not). getCount, getItemViewType and getItem each derive row positions from
 * the same state: hasTopAd, dataCount, lowerListShown, hasFooter and the sizes of items and
 * soldItems. Any change to one of these layout rules must be made in all three. getView dispatches
 * by view type, building the banner and divider rows here and delegating item and sold-item rows
 * to the two abstract builders subclasses implement. Subclasses also get helpers for image loading
 * and tag chips.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表共用Adapter
 */
public abstract class ProjectsListBaseAdapter<T>  extends BaseAdapter {

    //不加getViewTypeCount，getItemViewType方法ListView只能复用此列表界面中的一个View对象
    private final int VIEW_TYPE_TOP_AD = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_DIVIDER = 2;
    private final int VIEW_TYPE_SOLD_ITEM = 3;
    /**
     * Must stay above every type value getItemViewType returns (0 to 3), because ListView uses
     * each type as an index into its recycled-view pools.
     */
    private final int VIEW_TYPE_COUNT = 4;

    private OnLoadLowerListListener lowerListListener;//底部分割线单击事件监听
    /**
     * A value of 0 turns off the middle divider and lets the footer divider appear instead; any
     * other value holds back the lower section until items.size() equals it.
     */
    private int dataCount; //数据总数(如果有前端分页需求则赋值，否则为0)
    private String expandText = "查看近期满额项目";//app项目列表分割线说明
    private String collapseText = "以下为近期已满额项目";
    /**
     * setItems with needClear resets this to false, and the divider only notifies
     * lowerListListener while it is false.
     */
    private boolean lowerListShown;//是否显示底部项目列表
    private boolean hasFooter;//是否有尾部分割线
    private boolean hasTopAd;//是否有顶部广告栏
    protected String adUrl;//广告图片地址

    /**
     * Both lists start non-null; the setters recreate them if they are ever null, and later calls
     * append to them.
     */
    private List<T> items = new ArrayList<>();
    private List<T> soldItems = new ArrayList<>();

    protected Activity activity;
    protected LayoutInflater inflater;

    public ProjectsListBaseAdapter(Activity activity, String adUrl) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The banner row is decided once here, so later changes to adUrl reload the image but
        // never add or remove the row.
        this.hasTopAd = !TextUtils.isEmpty(adUrl);
        this.adUrl = adUrl;
    }

    /**
     * 设置分割线前文本说明
     *
     * @param expandText 文本说明
     */
    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    /**
     * 设置分割线后文本说明(此说明在分割线显示时方可显示)
     *
     * @param collapseText 文本说明
     */
    public void setCollapseText(String collapseText) {
        this.collapseText = collapseText;
    }

    /**
     * 设置是否有尾部分割线(若有则显示早期已满额项目分割线说明)
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    /**
     * 底部分割线单击事件监听
     */
    public void setLowerListListener(OnLoadLowerListListener listener) {
        this.lowerListListener = listener;
    }

    public interface OnLoadLowerListListener {
        void onLoadLowerList(ProjectsListBaseAdapter adapter);
    }

    @Override
    public int getCount() {
        // Example: with a banner, 10 items, dataCount 10, lowerListShown true and 3 sold items,
        // the count is 10 + 1 + 1 + 3 = 15 rows.
        int count = items.size();

        //加上最上方广告栏
        if (hasTopAd) {
            count++;
        }

        //加上中间1个分割线
        if (dataCount != 0 && isAllLoaded()) {
            count++;
        }

        //加上显示的底部满额项目
        if (soldItems != null && lowerListShown && isAllLoaded()) {
            count += soldItems.size();
        }

        //加上尾部分割线
        if (dataCount == 0 && hasFooter) {
            count++;
        }

        return count;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Divider is the fallback type, covering both the middle divider and the footer divider.
        int viewType = VIEW_TYPE_DIVIDER;

        //广告栏
        if (position == 0 && hasTopAd) {
            viewType = VIEW_TYPE_TOP_AD;
        }
        //尾部分割线
        else if (dataCount == 0 && position == getCount() - 1 && hasFooter) {
            viewType = VIEW_TYPE_DIVIDER;
        }
        //数据列表
        else {
            // Shift past the banner so that position indexes into items. Example: with a banner
            // and 10 items, position 11 becomes 10, which is the divider, and position 12 becomes
            // 11, the first sold item.
            if (hasTopAd) {
                position--;
            }

            if (position < items.size()) {
                viewType = VIEW_TYPE_ITEM;
            }
            //中间分割线
            else if (position == items.size()) {
                viewType = VIEW_TYPE_DIVIDER;
            }
            //底部满额项目列表
            else {
                viewType = VIEW_TYPE_SOLD_ITEM;
            }
        }

        return viewType;
    }

    @Override
    public T getItem(int position) {
        // Banner and divider rows both return null: after the shift, position == items.size()
        // matches neither branch below.
        T item = null;
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TOP_AD) {
            //广告项返回null
        } else {
            if (hasTopAd) {
                position--;
            }

            if (items != null && position < items.size()) {
                item = items.get(position);
            } else if (soldItems != null && position > items.size()) {
                // Subtract the item rows and the single divider row. With 10 items, shifted
                // position 11 maps to soldItems index 0.
                item = soldItems.get(position - items.size() - 1);
            }
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids are not stable when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = this.getItemViewType(position);
        // Each builder receives only a convertView of its own type, because of getViewTypeCount
        // and getItemViewType, and inflates a new view when it is null.
        switch (viewType) {
            case VIEW_TYPE_TOP_AD:
                convertView = getTopAdView(convertView);
                break;
            case VIEW_TYPE_ITEM:
                convertView = getNormalItemView(convertView, position);
                break;
            case VIEW_TYPE_DIVIDER:
                convertView = getDividerView(convertView);
                break;
            case VIEW_TYPE_SOLD_ITEM:
                convertView = getSoldItemView(convertView, position);
                break;
            default:
                break;
        }

        return convertView;
    }

//    ============================================= 数据列表 ===================================================

    /**
     * 设置项目列表数据；若分页则第二页之后调用无需clear
     */
    public void setItems(List<T> items, boolean needClear) {
        if(this.items == null){
            this.items = new ArrayList<T>();
        }
        
        // A cleared first page also empties the sold items and collapses the lower list, so stale
        // sold rows never appear under fresh data; without needClear, a page is appended.
        if(needClear){
            this.items.clear();
            this.soldItems.clear();
            this.lowerListShown = false;
        }

        if(items != null){
            this.items.addAll(items);
        }        
        
        // Refreshes the list so ListView re-reads getCount and the view types against the new
        // sizes.
        notifyDataSetChanged();
    }

    /**
     * 获取项目列表数据数量
     */
    public int getNormalItemCount(){
        return items.size();
    }

//    ============================================= 分割线 底部已满项目 ===================================================

    /**
     * 设置项目总数量；有前端分页逻辑需要此值
     */
    public void setDataCount(int dataCount) {
        // No refresh is triggered here, so the new count only affects layout at the next
        // notifyDataSetChanged, for example from setItems.
        this.dataCount = dataCount;
    }

    /**
     * 设置底部分割线前文本提示
     */
    public void setExpandLabel(String expandText) {
        this.expandText = expandText;
    }

    /**
     * 设置底部分割线后文本提示
     */
    public void setCollapseLabel(String collapseText) {
        this.collapseText = collapseText;
    }

    /**
     * 设置底部满额项目列表数据；若分页则第二页之后调用无需clear
     */
    public void setSoldItems(List<T> soldItems, boolean needClear) {
        if(this.soldItems == null){
            this.soldItems = new ArrayList<T>();
        }

        // Clearing here leaves items and lowerListShown untouched; sold rows still appear only
        // while lowerListShown is true and all items are loaded.
        if(needClear){
            this.soldItems.clear();
        }

        if(soldItems != null){
            this.soldItems.addAll(soldItems);
        }
        
        notifyDataSetChanged();
    }

    /**
     * 设置底部满额项目列表是否显示
     *
     * @param isShown 满额项目列表是否显示
     */
    public void setLowerListShown(boolean isShown) {
        this.lowerListShown = isShown;
        notifyDataSetChanged();
    }

    /**
     * 底部列表是否展开
     */
    public boolean isSoldListShown() {
        // Uses the same condition getCount applies before counting sold rows.
        return lowerListShown && isAllLoaded();
    }

//    ============================================= 通用方法 ===================================================

    /**
     * 获取上部项目列表数量
     */
    protected int getDataSize() {
        return items.size();
    }

    /**
     * 项目全部加载完成
     */
    private boolean isAllLoaded() {
        // Example: dataCount 25 with 20 loaded items gives false, which hides the divider and the
        // sold rows until the last page arrives.
        return items.size() == dataCount;
    }

    /**
     * Item：广告栏
     */
    private View getTopAdView(View convertView) {
        AdViewHolder viewHolder;
        // The inflated view caches its child lookup in a tag holder, so a recycled banner view
        // skips findViewById.
        if (convertView == null) {
            viewHolder = new AdViewHolder();
            convertView = inflater.inflate(R.layout.item_list_projects_top_ad, null);
            viewHolder.adImage = (ImageView) convertView.findViewById(R.id.iv_AdDispalyArea);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
        }
        // Runs on every bind, because a recycled banner view must show the current adUrl again.
        GlideWrapper.loadImage(activity, adUrl, viewHolder.adImage, 0);
        return convertView;
    }

    private class AdViewHolder {
        public ImageView adImage;
    }

    /**
     * Item: 分割线
     */
    private View getDividerView(View convertView) {
        DividerViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new DividerViewHolder();
            convertView = inflater.inflate(R.layout.item_list_projects_list_divider, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_IsShowSelledList);
            viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DividerViewHolder) convertView.getTag();
        }
        
        // The same divider view serves both the middle divider and the footer. Collapsed, it shows
        // expandText with the arrow; expanded, it shows collapseText and hides the arrow.
        if(lowerListShown){
            viewHolder.titleText.setText(collapseText);
            viewHolder.arrowImage.setVisibility(View.GONE);
        }else{
            viewHolder.titleText.setText(expandText);
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
        }

        // Nothing in this class sets lowerListShown to true apart from setLowerListShown. The
        // onLoadLowerList handler therefore has to supply sold items and call
        // setLowerListShown(true) for those rows to appear.
        viewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!lowerListShown && lowerListListener != null) {
                    lowerListListener.onLoadLowerList(ProjectsListBaseAdapter.this);
                }
            }
        });

        return convertView;
    }

    private class DividerViewHolder {
        public TextView titleText;
        public ImageView arrowImage;
    }

//    ============================================= 通用 ===================================================

    /**
     * Item: 正常项目
     */
    protected abstract View getNormalItemView(View convertView, int position);

    /**
     * Item：已满标项目
     */
    protected abstract View getSoldItemView(View convertView, int position);

    /**
     * 加载图片
     */
    protected void loadImage(ImageView imageView, String imageUrl) {
        // A null or empty URL skips the load and leaves the ImageView's current drawable as it is.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(activity)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * 将标签添加到标签布局
     *
     * @param tagsLayout      标签布局
     * @param tags            标签列表
     * @param isItemAvailable 项目标的是否可用
     */
    protected void addTags(LinearLayout tagsLayout, List<String> tags, boolean isItemAvailable) {
        // Tag views are appended to tagsLayout; this method never clears the layout. Codes "1" to
        // "3" pick a fixed label and an icon, using the gray icon when the item is unavailable.
        if (tags != null && !tags.isEmpty()) {
            String tagText = null;
            int tagIconId = 0;

            for (String tag : tags) {
                switch (tag) {
                    case "1":
                        tagText = "新手专享";
                        tagIconId = isItemAvailable ? R.drawable.ic_project_item_tag_label : R.drawable.ic_project_item_tag_gray_label;
                        break;
                    case "2":
                        tagText = "大客户专享";
                        tagIconId = isItemAvailable ? R.drawable.ic_project_item_tag_crown : R.drawable.ic_project_item_tag_gray_crown;
                        break;
                    case "3":
                        tagText = "手机专享";
                        tagIconId = isItemAvailable ? R.drawable.icon_xplan_star : R.drawable.ic_project_item_tag_gray_star;
                        break;
                    case "4": //暂不显示标签
                        // An empty label makes createTagView return null, so code "4" adds no
                        // view.
                        tagText = "";
                        break;
                }

                View tagView = createTagView(R.layout.component_project_item_tag_blue, tagIconId, tagText, isItemAvailable);
                if (tagView != null) {
                    tagsLayout.addView(tagView);
                }
            }
        }
    }

    /**
     * 将标签添加到标签布局；与addTags不同在于它是交替出现的
     *
     * @param tagsLayout      标签布局
     * @param tags            标签列表
     * @param isItemAvailable 项目标的是否可用
     */
    protected void addAlternatingTags(LinearLayout tagsLayout, List<String> tags, boolean isItemAvailable) {
        // Unlike addTags, this method shows each tag string as its own label. Colors alternate by
        // index: for ["A","B","C"] the chips are orange, purple, orange, and unavailable items get
        // the gray star in every position.
        if (tags != null && !tags.isEmpty()) {
            String tagText = null;
            int tagIconId = 0;
            int tagResId = 0;

            int start = 0;
            for (int i = start; i < tags.size(); i++) {
                tagText = tags.get(i);

                switch (i % 2) {
                    case 0:
                        tagIconId = isItemAvailable ? R.drawable.ic_project_item_tag_orange_star : R.drawable.ic_project_item_tag_gray_star;
                        tagResId = R.layout.component_project_item_tag_orange;
                        break;
                    default:
                        tagIconId = isItemAvailable ? R.drawable.ic_project_item_tag_purple_star : R.drawable.ic_project_item_tag_gray_star;
                        tagResId = R.layout.component_project_item_tag_purple;
                        break;
                }

                View tagView = createTagView(tagResId, tagIconId, tagText, isItemAvailable);
                if (tagView != null) {
                    tagsLayout.addView(tagView);
                }
            }
        }
    }

    /**
     * 创建标签视图
     *
     * @param tagResId        标签布局资源id
     * @param tagIconId       标签图标资源id
     * @param text            标签文字
     * @param isItemAvailable 项目标的是否可用
     * @return 标签布局
     */
    private View createTagView(int tagResId, int tagIconId, String text, boolean isItemAvailable) {
        View tagView = null;
        // Returns null unless the layout, the icon and a non-empty text are all present; callers
        // add only non-null views.
        if (tagResId != 0 && tagIconId != 0 && !TextUtils.isEmpty(text)) {
            tagView = inflater.inflate(tagResId, null);
            TextView tagText = (TextView) tagView.findViewById(R.id.tv_ProjectTag);
            ImageView tagIcon = (ImageView) tagView.findViewById(R.id.iv_ProjectTag);

            tagText.setText(text);
            // The item's availability is passed into the label's enabled state, so its look can
            // follow that state.
            tagText.setEnabled(isItemAvailable);
            tagIcon.setImageResource(tagIconId);
        }
        return tagView;
    }
}
