/*
 * Shows three fixed preview images for one theme level chosen at construction. Each bind asks
 * getPreviewRes for the drawable matching the level and the row position. It then hands that
 * drawable to Glide to load into the row's ImageView, and the row view is inflated from
 * item_theme_skin_pre.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvovan.zalbelor.R

/**
 * 项目描述： 换肤-预览适配器
 */
class ThemeSkinPreviewAdapter(val context: Context, private var themeLevel: Int) : RecyclerView.Adapter<ThemeSkinPreviewAdapter.PreviewHolder>() {

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        // DiskCacheStrategy.SOURCE is Glide's setting for keeping only the original, untransformed
        // data in the disk cache.
        Glide.with(context).load(getPreviewRes(position)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivPreview)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_theme_skin_pre, parent, false)
        return PreviewHolder(view)
    }

    override fun getItemCount(): Int {
        // Fixed at 3 to match positions 0, 1 and 2, the only positions getPreviewRes maps. The
        // count does not depend on themeLevel.
        return 3
    }


    // 按主题等级和位置取对应的预览图，未知组合返回 0
    private fun getPreviewRes(position: Int): Int {
        // Levels 0 to 7 each have a find, a user and a project image at positions 0, 1 and 2, so
        // themeLevel 2 at position 1 gives theme_pre_user_level_2. A level outside 0 to 7, such as
        // 8 or -1, matches no branch and yields 0 for all three rows.
        when (themeLevel) {
            // Each inner when returns only for positions 0 to 2. Any other position leaves the
            // outer when and reaches the final return 0.
            0 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_0
                1 -> return R.drawable.theme_pre_user_level_0
                2 -> return R.drawable.theme_pre_project_level_0
            }
            1 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_1
                1 -> return R.drawable.theme_pre_user_level_1
                2 -> return R.drawable.theme_pre_project_level_1
            }
            2 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_2
                1 -> return R.drawable.theme_pre_user_level_2
                2 -> return R.drawable.theme_pre_project_level_2
            }
            3 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_3
                1 -> return R.drawable.theme_pre_user_level_3
                2 -> return R.drawable.theme_pre_project_level_3
            }
            4 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_4
                1 -> return R.drawable.theme_pre_user_level_4
                2 -> return R.drawable.theme_pre_project_level_4
            }
            5 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_5
                1 -> return R.drawable.theme_pre_user_level_5
                2 -> return R.drawable.theme_pre_project_level_5
            }
            6 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_6
                1 -> return R.drawable.theme_pre_user_level_6
                2 -> return R.drawable.theme_pre_project_level_6
            }
            7 -> when (position) {
                0 -> return R.drawable.theme_pre_find_level_7
                1 -> return R.drawable.theme_pre_user_level_7
                2 -> return R.drawable.theme_pre_project_level_7
            }

        }
        return 0
    }

    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks up iv_preview once per holder, so every later bind reuses the reference.
         */
        val ivPreview: ImageView = itemView.findViewById<View>(R.id.iv_preview) as ImageView
    }

}
