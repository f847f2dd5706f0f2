/*
 * Binds one evaluation row per list item: avatar, display name, level tag, star progress, like
 * count, content text and like button, followed by an inline reply list built by inflating one
 * reply layout per reply. Reply state kept on each bean (insertPointer, replyPageIndex,
 * filterReplyId, isInsertReply) tells a later bind whether to append a single reply view or
 * rebuild the whole list. User actions go to listeners that the host sets: show-more passes the
 * item position, likes pass ids with a count of 1, and content taps pass a ReplyInfoBean.
 * textPools is read while binding, so it has to be set before rows bind to reach their like
 * buttons.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean
import com.telvovan.zalbelor.model.bean.ReplyInfoBean
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.activity.IEvaluationContentClickListener
import com.telvovan.zalbelor.ui.views.shinebutton.ShineButton
import com.telvovan.zalbelor.utils.LogUtils
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * evaluationType 6 changes two behaviours below: likes are counted locally without login, and
 * content taps are ignored.
 */
class AllEvaluationListAdapter(context: Context, itemResId: Int,
                               val evaluationType: Int)
    : BaseListAdapter<EvaluationInfoBean>(context, itemResId) {

    private var thumbClickListener: IThumbClickListener? = null
    private var showMoreReplyListener: IShowMoreReplyListener? = null
    private var contentClickListener: IEvaluationContentClickListener? = null
    /**
     * Stays null until setTextPools is called; each ShineButton receives whatever value is current
     * when its row binds.
     */
    private var textPools: ArrayList<String>? = null

    override fun convert(holder: ViewHolder?, item: EvaluationInfoBean?) {
        bindItem(holder, item)
    }

    fun setThumbClickListener(listener: IThumbClickListener) {
        this.thumbClickListener = listener
    }

    fun setShowMoreReplyListener(listener: IShowMoreReplyListener) {
        this.showMoreReplyListener = listener
    }

    fun setContentClickListener(listener: IEvaluationContentClickListener) {
        this.contentClickListener = listener
    }

    fun setTextPools(textPools: ArrayList<String>) {
        this.textPools = textPools
    }

    /**
     * The main row binds first, then the reply section, which reads and updates the bean's reply
     * state.
     */
    protected fun bindItem(holder: ViewHolder?, bean: EvaluationInfoBean?) {
        bindMainItem(holder, bean)
        bindReplySection(holder, bean)
    }

    private fun bindMainItem(holder: ViewHolder?, bean: EvaluationInfoBean?) {
        // holder is asserted non-null; bean fields fall back to defaults here, but bean!! at the
        // end of this method still throws for a null bean.
        val headView = holder!!.getView<ImageView>(R.id.item_iv_user_head)
        loadHeadImage(headView, bean?.headImg)
        bindHeadJumpClick(headView, bean?.jumpUserHomePage)

        val nameView = holder.getView<TextView>(R.id.item_tv_user_name)
        setUserNameText(nameView, bean?.name ?: "", bean?.province)
        nameView.setOnClickListener { headView.callOnClick() }

        val levelView = holder.getView<TextView>(R.id.item_tv_user_tag)
        setLevelTag(levelView, bean?.level, bean?.levelColor)
        levelView.setOnClickListener { headView.callOnClick() }

        val ratingBar = holder.getView<RatingBar>(R.id.item_rb_score)
        // Falls back to a progress of 5 when the bean has no star value.
        ratingBar.progress = bean?.star ?: 5

        val likeCountView = holder.getView<TextView>(R.id.item_tv_like_number)
        setLikeCountText(likeCountView, bean?.favourCount ?: 0)

        val contentView = holder.getView<TextView>(R.id.item_tv_evaluation_content)
        setReplyContentText(contentView, bean?.atName, bean?.content ?: "")
        // Passes the displayed name, so it includes the province prefix added by setUserNameText.
        bindContentClick(contentView, bean, null, nameView.text.toString())

        val thumbButton = holder.getView<ShineButton>(R.id.item_sb_thumb)
        setupThumbButton(thumbButton, bean?.pointNum ?: 0)
        // The main evaluation is not a reply, so isReply is false and its own id is reported on a
        // like.
        bindThumbClick(thumbButton, likeCountView, bean?.id ?: "", false, bean!!)
    }

    private fun bindReplySection(holder: ViewHolder?, bean: EvaluationInfoBean?) {
        val moreReplyLayout = holder!!.getLinearLayout(R.id.ll_show_more_reply)
        val moreReplyText = holder.getView<TextView>(R.id.tv_show_more_reply)
        val arrowView = holder.getView<ImageView>(R.id.iv_arrow)
        val replyListLayout = holder.getView<LinearLayout>(R.id.ll_reply_list)

        // The reply area is shown only when a reply page exists and holds at least one reply;
        // otherwise both reply views are hidden.
        if (bean?.contentReplyRespPageVO != null && !bean.contentReplyRespPageVO.data.isEmpty()) {
            replyListLayout.visibility = View.VISIBLE
            // The more/close row appears only when the server total is above one, since the first
            // reply is already visible.
            if (bean.contentReplyRespPageVO.count > 1) {
                moreReplyLayout.visibility = View.VISIBLE
            } else {
                moreReplyLayout.visibility = View.GONE
            }

            // With exactly one reply loaded, the reply state resets to a fresh first page, old
            // child views are dropped, and that reply's id is stored in filterReplyId.
            if (bean.contentReplyRespPageVO.data.size == 1) {
                bean.insertPointer = 0
                bean.replyPageIndex = 0
                replyListLayout.removeAllViews()
                bean.filterReplyId = bean.contentReplyRespPageVO.data[0].id
            }

            // When isInsertReply is set, only the reply at insertPointer is added; otherwise the
            // list is rebuilt from the loaded data.
            if (bean.isInsertReply) {
                appendNextReply(bean, replyListLayout)
            } else {
                refreshReplyList(bean, replyListLayout, moreReplyText, arrowView)
            }

            // Every bind subscribes a new click stream on this row, and throttleFirst drops repeat
            // taps within 2 seconds.
            RxView.clicks(moreReplyLayout)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        if (showMoreReplyListener != null) {
                            // When every reply is loaded (data size equals count), the tap
                            // collapses to the first reply and rebuilds; otherwise the host is
                            // asked to load more for this item's position.
                            if (bean.contentReplyRespPageVO.data.size == bean.contentReplyRespPageVO.count) {
                                collapseReplies(mDatas.indexOf(bean))
                                refreshReplyList(bean, replyListLayout, moreReplyText, arrowView)
                            } else {
                                showMoreReplyListener?.showMoreListener(mDatas.indexOf(bean))
                            }
                        }
                    }
        } else {
            moreReplyLayout.visibility = View.GONE
            replyListLayout.visibility = View.GONE
        }
    }

    /**
     * Keeps only the first loaded reply and resets paging, so the list shows one reply again after
     * refreshReplyList. Needs a non-empty data list, because data[0] throws otherwise.
     */
    private fun collapseReplies(i: Int) {
        val filterReplyBean = mDatas[i].contentReplyRespPageVO.data[0]
        mDatas[i].contentReplyRespPageVO.data.clear()
        mDatas[i].contentReplyRespPageVO.data.add(filterReplyBean)
        mDatas[i].replyPageIndex = 0
        mDatas[i].insertPointer = 0
    }

    /**
     * Adds the view for data[insertPointer] at that same child index, then moves the pointer to
     * the new child count. Example: with 3 child views and pointer 3, data[3] goes in at index 3,
     * giving 4 children and pointer 4.
     */
    private fun appendNextReply(bean: EvaluationInfoBean, replyListLayout: LinearLayout) {
        replyListLayout.addView(inflateReplyView(bean, bean.contentReplyRespPageVO.data[bean.insertPointer]),
                bean.insertPointer)
        bean.insertPointer = replyListLayout.childCount
        bean.isInsertReply = false
    }

    /**
     * Rebuilds all reply views from loaded data. If count <= dataSize, everything is loaded: it
     * shows count views, uses the close text and turns the arrow 180 degrees. Otherwise it shows
     * every loaded reply with the arrow at 0. One loaded reply gets a numbered label of count - 1
     * (count 5 shows 4), and more than one gets the generic show-more text.
     */
    private fun refreshReplyList(bean: EvaluationInfoBean, replyListLayout: LinearLayout,
                                 moreReplyText: TextView, arrowView: ImageView) {
        replyListLayout.removeAllViews()
        val pageSize: Int
        val dataSize = bean.contentReplyRespPageVO.data.size
        if (bean.contentReplyRespPageVO.count <= dataSize) {
            pageSize = bean.contentReplyRespPageVO.count
            moreReplyText.text = mContext.getString(R.string.str_close_more_reply)
            arrowView.rotation = 180f
        } else {
            if (dataSize > 1) {
                moreReplyText.text = mContext.getString(R.string.str_show_more_reply)
            } else {
                moreReplyText.text = String.format(mContext.getString(R.string.str_show_number_reply),
                        bean.contentReplyRespPageVO.count - 1)
            }
            arrowView.rotation = 0f
            pageSize = dataSize
        }
        for (i in 0 until pageSize) {
            val reply = bean.contentReplyRespPageVO.data[i]
            replyListLayout.addView(inflateReplyView(bean, reply))
        }
        bean.insertPointer = replyListLayout.childCount
    }

    /**
     * The reply layout is inflated with no parent, so its root layout parameters from XML are not
     * applied until it is added to the list.
     */
    private fun inflateReplyView(bean: EvaluationInfoBean, replyBean: EvaluationInfoBean): View {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation_reply, null, false)

        val headView = itemView.findViewById<ImageView>(R.id.item_iv_user_head)
        loadHeadImage(headView, replyBean.headImg)
        bindHeadJumpClick(headView, replyBean.jumpUserHomePage)

        val nameView = itemView.findViewById<TextView>(R.id.item_tv_user_name)
        setUserNameText(nameView, replyBean.name, replyBean.province)
        nameView.setOnClickListener { headView.callOnClick() }

        val levelView = itemView.findViewById<TextView>(R.id.item_tv_user_tag)
        setLevelTag(levelView, replyBean.level, replyBean.levelColor)
        levelView.setOnClickListener { headView.callOnClick() }

        val likeCountView = itemView.findViewById<TextView>(R.id.item_tv_like_number)
        setLikeCountText(likeCountView, replyBean.favourCount)

        val thumbView = itemView.findViewById<ShineButton>(R.id.item_sb_thumb)
        setupThumbButton(thumbView, replyBean.pointNum)
        // For a reply, parentId is the evaluation's id and the bean passed on is the reply itself,
        // so the reply's own counters change.
        bindThumbClick(thumbView, likeCountView, bean.id, true, replyBean)

        val contentView = itemView.findViewById<TextView>(R.id.item_tv_evaluation_content)
        setReplyContentText(contentView, replyBean.atName, replyBean.content)
        // Both the parent evaluation and this reply are passed, so a content tap can report which
        // reply was tapped.
        bindContentClick(contentView, bean, replyBean, nameView.text.toString())

        return itemView
    }

    /**
     * A null or empty URL shows the default head drawable directly; otherwise the image loads in a
     * circle with that drawable as placeholder.
     */
    private fun loadHeadImage(headView: ImageView, headImg: String?) {
        if (!headImg.isNullOrEmpty()) {
            GlideWrapper.loadCircleImage(mContext, headView, headImg, R.drawable.ic_default_user_head)
        } else {
            headView.setImageResource(R.drawable.ic_default_user_head)
        }
    }

    /**
     * Taps are throttled to one per second and do nothing without a URL; mContext must be an
     * Activity or the cast throws on click.
     */
    private fun bindHeadJumpClick(headView: ImageView, jumpUrl: String?) {
        RxView.clicks(headView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (!jumpUrl.isNullOrEmpty()) {
                        ActivityNavigator.openWebPage(mContext as Activity, jumpUrl)
                    }
                }
    }

    /**
     * The province, when present, comes before the name with a space: province "Hubei" and name
     * "Li" give "Hubei Li".
     */
    private fun setUserNameText(nameView: TextView, name: String, province: String?) {
        val nameBuilder = StringBuilder()
        if (!province.isNullOrEmpty()) {
            nameBuilder.append(province).append(" ")
        }
        nameBuilder.append(name)
        nameView.text = nameBuilder.toString()
    }

    /**
     * An empty or null level hides the tag completely, so stale text from a reused view never
     * shows.
     */
    private fun setLevelTag(levelView: TextView, levelText: String?, color: String?) {
        if (!levelText.isNullOrEmpty()) {
            levelView.visibility = View.VISIBLE
            levelView.text = levelText
            applyTagColor(levelView, color)
        } else {
            levelView.visibility = View.GONE
        }
    }

    /**
     * The color is a hex string without '#', so "FF8800" is parsed as "#FF8800". mutate() keeps
     * this change off other views that share the same background drawable. A bad color or a
     * background that is not a GradientDrawable is caught and only logged, leaving the styling
     * applied up to that point.
     */
    private fun applyTagColor(levelView: TextView, color: String?) {
        if (TextUtils.isEmpty(color)) {
            levelView.setTextColor(mContext.resources.getColor(R.color.textDefaultBlueColor))
            levelView.background = mContext.resources.getDrawable(R.drawable.bg_common_blue_border)
        } else {
            try {
                levelView.setTextColor(Color.parseColor("#" + color))
                val background = levelView.background.mutate() as GradientDrawable
                background.setColor(Color.WHITE)
                background.setStroke(DisplayUtils.dpToPx(mContext, 1f), Color.parseColor("#" + color))
            } catch (e: Exception) {
                LogUtils.logWarn("color parse error")
            }
        }
    }

    /**
     * Counts above 999 are capped in the label: 1000 shows "999+", while 999 shows "999".
     */
    private fun setLikeCountText(likeCountView: TextView, likeCount: Int) {
        if (likeCount > 999) {
            likeCountView.text = "999+"
        } else {
            likeCountView.text = likeCount.toString()
        }
    }

    /**
     * The button starts checked if this user has liked at least once and stays clickable while
     * pointNum is 20 or less; mContext must be an Activity.
     */
    private fun setupThumbButton(thumbView: ShineButton, pointNum: Int) {
        thumbView.init(mContext as Activity)
        thumbView.setTextPools(textPools)
        thumbView.setChecked(pointNum > 0)
        thumbView.setClickable(pointNum <= 20)
    }

    /**
     * For a logged-in user, each check change adds one to pointNum. Up to 20, it also adds one to
     * favourCount, refreshes the label and notifies the listener. The change that makes pointNum
     * 21 only disables the button: from 20 the count goes to 21, the button becomes unclickable
     * and favourCount stays the same.
     */
    private fun bindThumbClick(thumbView: ShineButton, likeCountView: TextView,
                               parentId: String, isReply: Boolean, bean: EvaluationInfoBean) {
        thumbView.setOnCheckStateChangeListener(object : ShineButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean) {
                val preferences = SpfUtils.getInstance(mContext)
                if (preferences.isLoggedIn()) {
                    bean.pointNum = bean.pointNum + 1
                    if (bean.pointNum <= 20) {
                        thumbView.isClickable = true
                        bean.favourCount = bean.favourCount + 1
                        setLikeCountText(likeCountView, bean.favourCount)
                        thumbClickListener?.let { listener ->
                            if (isReply) {
                                // Replies report the parent id with the reply id; the main item
                                // reports its own id with an empty second id.
                                listener.onThumbClick(parentId, bean.id, 1)
                            } else {
                                listener.onThumbClick(bean.id, "", 1)
                            }
                        }
                    } else {
                        thumbView.isClickable = false
                    }
                } else {
                    // evaluation type 6 counts the like locally without requiring login
                    if (evaluationType == 6) {
                        bean.pointNum = bean.pointNum + 1
                        bean.favourCount = bean.favourCount + 1
                        setLikeCountText(likeCountView, bean.favourCount)
                    } else {
                        // Other types undo the check and open the login prompt, so nothing is
                        // counted.
                        thumbView.setChecked(false)
                        ActivityNavigator.openLoginConfirm(mContext as Activity, 0)
                    }
                }
            }
        })
        // Tapping the count label acts like tapping the button.
        likeCountView.setOnClickListener { thumbView.callOnClick() }
    }

    /**
     * With an atName, the text becomes the reply prefix plus that name plus the content, and the
     * name spans start to end. Example: the prefix has length 2 and atName "Tom" gives start 2,
     * end 5. Without an atName, both are 0.
     */
    private fun setReplyContentText(contentView: TextView, atName: String?, content: String) {
        val contentBuilder = StringBuilder()
        val start: Int
        if (!TextUtils.isEmpty(atName)) {
            contentBuilder.append("回复")
            start = contentBuilder.length
            contentBuilder.append(atName)
        } else {
            start = 0
        }
        val end = contentBuilder.length
        contentBuilder.append(content)
        contentView.text = DisplayUtils.highlightText(mContext, contentBuilder.toString(),
                mContext.resources.getColor(R.color.textDefaultBlueColor),
                0, start, end)
    }

    /**
     * Taps are ignored for type 6, when no listener is set and when the user is not logged in.
     * Otherwise the listener gets the parent id, the reply id (empty for the main item), the
     * displayed name, the parent's adapter position and the reply's index in the loaded data.
     */
    private fun bindContentClick(contentView: TextView, parentBean: EvaluationInfoBean?,
                                 replyBean: EvaluationInfoBean?, name: String) {
        RxView.clicks(contentView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    if (contentClickListener != null && evaluationType != 6) {
                        val preferences = SpfUtils.getInstance(mContext)
                        if (preferences.isLoggedIn()) {
                            val replyInfoBean = ReplyInfoBean(
                                    parentBean?.id ?: "",
                                    replyBean?.id ?: "",
                                    name,
                                    mDatas.indexOf(parentBean),
                                    parentBean?.contentReplyRespPageVO?.data?.indexOf(replyBean) ?: 0)
                            contentClickListener?.onEvaluationContentClick(replyInfoBean)
                        }
                    }
                }
    }

    /**
     * Implemented by the host to load more replies for the item at the given adapter position.
     */
    interface IShowMoreReplyListener {
        fun showMoreListener(position: Int)
    }


    /**
     * Receives the evaluation id, the reply id (empty for the main item) and the like increment,
     * which this adapter always passes as 1.
     */
    interface IThumbClickListener {
        fun onThumbClick(id: String, atId: String, number: Int)
    }
}
