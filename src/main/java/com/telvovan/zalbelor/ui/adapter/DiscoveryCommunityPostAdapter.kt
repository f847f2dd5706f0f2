/*
 * Shows community posts in a list, or a single tall placeholder row while empty mode is on. The
 * emptyMode flag drives both getItemCount and getItemViewType. createItemViewHolder picks the
 * placeholder or post layout from the view type, and bindItem then branches on the holder class.
 * setItems and setEmptyMode each trigger a full rebind. Taps on a post row send that post's
 * questionId to an optional listener.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.androidlib.utils.CommonUtils
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityBean

/**
 * 社区主贴适配器
 */
class DiscoveryCommunityPostAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is null until the first setItems call, and getItemCount treats null as zero rows.
     */
    private var items: ArrayList<DiscoveryCommunityBean>? = null
    private var listener: ICommunityPostClickListener? = null
    /**
     * When true, the list is ignored and exactly one placeholder row is shown, even if posts are
     * loaded.
     */
    private var emptyMode = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    /**
     * Turning the mode on or off changes both the row count and the view type, so every row is
     * rebound.
     */
    fun setEmptyMode(emptyMode: Boolean) {
        this.emptyMode = emptyMode
        notifyDataSetChanged()
    }

    fun setOnCommunityPostClickListener(listener: ICommunityPostClickListener) {
        this.listener = listener
    }


    /**
     * The list is created on first use and then filled with a copy of the given entries.
     */
    fun setItems(data: ArrayList<DiscoveryCommunityBean>) {
        if (items == null) {
            items = ArrayList()
        }
        items?.clear()
        items?.addAll(data)
        notifyDataSetChanged()
    }


    fun createItemViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        val holder: BaseViewHolder
        // 404 is the type getItemViewType returns in empty mode. Any other type gets the post
        // layout.
        if (type == 404) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_community_post_list_empty, parent, false)
            holder = EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_discovery_community_hot, parent, false)
            holder = HotPostViewHolder(view)
        }
        return holder
    }

    /**
     * For example, with empty mode off, no list yields 0 rows and five posts yield 5. With empty
     * mode on, the count is always 1.
     */
    override fun getItemCount(): Int = if (emptyMode) 1 else items?.size?:0

    override fun getItemViewType(position: Int): Int = if (emptyMode) 404 else 0

    fun bindItem(holder: BaseViewHolder, position: Int) {
        if (holder is HotPostViewHolder) {
            GlideWrapper.loadCircleImage(context, holder.userHeadView, items?.get(position)?.userPhotoUrl, R.drawable.ic_default_user_head)
            holder.nicknameView.text = items?.get(position)?.nickName
            holder.contentTagView.text = items?.get(position)?.getContentTypeDesc()
            // The content type shown as "说说" gets a purple tag and every other type gets a blue
            // one. Both branches set a background because holders are recycled.
            if ("说说" == items?.get(position)?.getContentTypeDesc()) {
                holder.contentTagView.background = context.resources.getDrawable(R.drawable.bg_purple_rounder_fill)
            } else {
                holder.contentTagView.background = context.resources.getDrawable(R.drawable.bg_blue_rounder_fill)
            }
            holder.titleView.text = items?.get(position)?.title
            holder.contentView.text = items?.get(position)?.questionContent
            holder.topicView.text = items?.get(position)?.getTopicDesc()
            holder.dateView.text = items?.get(position)?.publishTime
            // A missing readTimes counts as 0. Counts above 999 are capped, so 1200 shows "999+"
            // while 999 shows "999".
            if ((items?.get(position)?.readTimes?:0) > 999) {
                holder.watchNumView.text = "999+"
            } else {
                holder.watchNumView.text = (items?.get(position)?.readTimes?:0).toString()
            }
            // The answer count uses the same 999+ cap and null-as-zero rule, shown in the favorite
            // count view.
            if ((items?.get(position)?.answerCount?:0) > 999) {
                holder.favoriteNumView.text = "999+"
            } else {
                holder.favoriteNumView.text = (items?.get(position)?.answerCount?:0).toString()
            }
            holder.itemView.setOnClickListener(
                    object : View.OnClickListener {
                        @Instrumented
                        override fun onClick(v: View?) {
                            VdsAgent.onClick(this, v)
                            // A post without a questionId is reported with an empty string. The
                            // position used is the one bound, not re-read at tap time.
                            listener?.onCommunityPostClick(items?.get(position)?.questionId ?: "")
                        }
                    }
            )
        } else {
            // The placeholder row fills the screen minus 200dp. For example, if dpToPx gives 600
            // px on a 1920 px screen, the row is 1320 px tall. The context must be an Activity
            // here, or the cast throws.
            val itemParams = holder.itemView.layoutParams
            itemParams.height = CommonUtils.getScreenHeight(context as Activity) - DisplayUtils.dpToPx(context,200f)
            holder.itemView.layoutParams = itemParams
        }

    }

    /**
     * This common base lets createItemViewHolder return either holder type and lets bindItem tell
     * them apart with an is check.
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * All nine child views are found once, at creation, and filled on each bind.
     */
    class HotPostViewHolder(itemView: View) : BaseViewHolder(itemView) {
        var userHeadView: ImageView = itemView.findViewById(R.id.iv_community_hot_user_head)
        var nicknameView: TextView = itemView.findViewById(R.id.tv_community_nickname)
        var contentTagView: TextView = itemView.findViewById(R.id.tv_content_tag)
        var titleView: TextView = itemView.findViewById(com.renrun.aphone.app.R.id.tv_title)
        var contentView: TextView = itemView.findViewById(R.id.tv_content)
        var topicView: TextView = itemView.findViewById(R.id.tv_topic)
        var dateView: TextView = itemView.findViewById(com.renrun.aphone.app.R.id.tv_date)
        var watchNumView: TextView = itemView.findViewById(R.id.tv_watch_num)
        var favoriteNumView: TextView = itemView.findViewById(R.id.tv_favorite_num)
    }


    /**
     * This holder has no fields; only its height is set when it is bound.
     */
    class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView)


    companion object {

    }

    /**
     * Receives the questionId of the tapped post, which is empty when the post had none.
     */
    interface ICommunityPostClickListener {
        fun onCommunityPostClick(questionId: String)
    }
}
