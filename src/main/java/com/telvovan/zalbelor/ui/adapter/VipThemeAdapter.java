/*
 * Lists VIP theme skins in a RecyclerView with a fixed seven rows, where row position p stands for
 * skin level p + 1. Each bind looks up the skin by level to get its image and name. It then
 * compares the level with the stored VIP level to show locked or unlocked, and with the stored
 * user skin to show the in-use tag. A tap passes the level out through the optional click
 * listener, and the caller decides what selecting a skin does.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.dictionary.ThemeSkinType;
import com.telvovan.zalbelor.preferences.AppPreferences;

/** vip皮肤的视图列表适配器
 */
public class VipThemeAdapter extends RecyclerView.Adapter {

    private Context context;
    private AppPreferences preferences;
    private IItemClickListener itemClickListener;
    /**
     * The row count is a fixed number, not read from ThemeSkinType. Binding calls getEnumByLevel
     * for every level from 1 to 7.
     */
    private int itemCount = 7;
    private boolean showStatus = true;

    public VipThemeAdapter(Context context) {
        this.context = context;
        // The preferences object is fetched once, but the VIP level and the current skin are read
        // from it on every bind.
        preferences = AppPreferences.getInstance(context);
    }

    /**
     * 设置点击响应
     */
    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ThemeViewHolder instances.
        bindThemeItem((ThemeViewHolder)holder, position);
    }

    /**
     * 构造复用ViewHolder
     */
    public ThemeViewHolder createThemeHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    /**
     * 绑定主题视图
     *
     * @param holder         viewHolder实例
     * @param position       当前position
     */
    public void bindThemeItem(ThemeViewHolder holder, final int position) {
        // Levels start at 1, so position 0 maps to level 1. The skin is looked up twice, once for
        // the image and once for the name.
        holder.themeImage.setImageResource(ThemeSkinType.getEnumByLevel(position + 1).getThemeResId());
        holder.themeName.setText(ThemeSkinType.getEnumByLevel(position + 1).getThemeName());

        // A level counts as unlocked when it is at or below the VIP level. For example, VIP level
        // 3 unlocks positions 0 to 2 (levels 1 to 3) and locks the other four.
        if ((position + 1) <= preferences.getVipLevel()) {
            holder.statusText.setText("已解锁");
        } else {
            holder.statusText.setText("未解锁");
        }
        // Both branches set the tag's visibility, so a reused holder never keeps the tag from its
        // previous row.
        if ((position + 1) == preferences.getUserThemeSkin()) {
            holder.usingTag.setVisibility(View.VISIBLE);
        } else {
            holder.usingTag.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this row's final position. The click
        // listener field is checked for null only at click time, so it may be set after binding.
        holder.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    // The callback receives the level, which starts at 1, not the adapter
                    // position.
                    itemClickListener.onItemClick(position + 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        private ImageView themeImage;
        private TextView themeName;
        private TextView statusText;
        private ImageView usingTag;

        public ThemeViewHolder(View view) {
            super(view);
            themeImage = (ImageView) view.findViewById(R.id.iv_theme_img);
            themeName = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_theme_name);
            statusText = (TextView) view.findViewById(R.id.tv_theme_status);
            usingTag = (ImageView) view.findViewById(R.id.iv_theme_using_tag);
        }
    }

    /**
     * 点击事件响应接口
     */
    public interface IItemClickListener {
        /**
         * 皮肤选择响应
         */
        void onItemClick(int themeSkin);
    }



}
