/*
 * Supplies and binds evaluation rows for a switching view through the ISwitchAdapter contract. The
 * caller fills the list with setData and may set a text pool and two listeners. The switcher then
 * calls makeView to create a row and bindView to fill it from a bean. Like taps update the bean in
 * place and refresh the count label, and they reach the thumb listener only for logged-in users.
 * The contentModel value sets both the row height and how many content lines show.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.jakewharton.rxbinding.view.RxView
import com.telvovan.androidlib.utils.DisplayUtils
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.EvaluationInfoBean
import com.telvovan.zalbelor.preferences.SpfUtils
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.views.shinebutton.ShineButton
import com.telvovan.zalbelor.ui.views.switchview.ISwitchAdapter
import com.telvovan.zalbelor.utils.LogUtils
import java.util.concurrent.TimeUnit

class PopularEvaluationAdapter(val mContext: Context, val evaluationType:Int,private val contentModel:Int): ISwitchAdapter<EvaluationInfoBean>{

    /**
     * Holds a private copy, so setData replaces these contents rather than keeping the caller's
     * list.
     */
    private val data = ArrayList<EvaluationInfoBean>()
    /**
     * Handed unchanged to each bound ShineButton, and stays null until setTextPools is called.
     */
    private var textPools:ArrayList<String>? = null

    private var thumbClickListener:IThumbClickListener? = null
    private var contentClickListener:IEvaluationContentClickListener? = null

    /**
     * 点赞事件
     */
    interface IThumbClickListener{
        fun onThumbClick(id:String,number:Int)
    }
    /**
     * 拓展点击跳转事件
     */
    interface IEvaluationContentClickListener{
        fun onEvaluationContentClick()
    }

    fun setThumbClickListener(listener:IThumbClickListener){
        thumbClickListener = listener
    }

    fun setEvaluationContentClickListener(listener:IEvaluationContentClickListener){
        contentClickListener = listener
    }

    /**
     * 重置数据
     */
    fun setData(data:List<EvaluationInfoBean>){
        this.data.clear()
        this.data.addAll(data)
    }

    /**
     * 点赞文案池
     */
    fun setTextPools(data:ArrayList<String>){
        textPools = data
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): EvaluationInfoBean {
        // Positions past the end wrap around: with 5 items, position 7 returns item 2, so a caller
        // can keep advancing the position past the end.
        return if (position >= getCount()){
            data[position % getCount()]
        }else{
            data[position]
        }
    }

    override fun makeView(): View {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_evaluation,null,false)
        // Model 1 gives a 95dp row to match the two content lines set in bindView, and any other
        // value gives 75dp for one line.
        if (1 == contentModel){
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(mContext,95f))
            view.layoutParams = layoutParams
        }else{
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp2px(mContext,75f))
            view.layoutParams = layoutParams
        }

        return view
    }

    /**
     * 绑定点赞评价
     */
    override fun bindView(view: View?, bean: EvaluationInfoBean?){
        // Requires a non-null view built by makeView. Every child is looked up again on each bind
        // because no holder is kept.
        val userImg = view!!.findViewById<ImageView>(R.id.item_iv_user_head)
        val itemUserName = view.findViewById<TextView>(R.id.item_tv_user_name)
        val itemUserTag = view.findViewById<TextView>(R.id.item_tv_user_tag)
        val itemRbScore = view.findViewById<RatingBar>(R.id.item_rb_score)
        val itemTvLikeNumber = view.findViewById<TextView>(R.id.item_tv_like_number)
        val itemSbThumb = view.findViewById<ShineButton>(R.id.item_sb_thumb)
        val itemTvEvaluationContent = view.findViewById<TextView>(R.id.item_tv_evaluation_content)

        val itemViewDivider = view.findViewById<View>(R.id.item_view_divider)
        // The divider is hidden in every row this adapter binds.
        itemViewDivider.visibility = View.GONE

        if (!TextUtils.isEmpty(bean?.headImg)){
            GlideWrapper.loadCircleImage(mContext,userImg,bean?.headImg,
                R.drawable.ic_default_user_head)
        }else{
            userImg.setImageResource(R.drawable.ic_default_user_head)
        }
        val nameBuilder = StringBuilder()
        // The province is prefixed only when it has non-blank text, so province "A" and name "B"
        // show as "A B", while a blank province shows just "B".
        if (!TextUtils.isEmpty(bean?.province) && "" != bean?.province?.trim()){
            nameBuilder.append(bean?.province).append(" ")
        }
        nameBuilder.append(bean?.name)
        itemUserName.text = nameBuilder.toString()

        if (!TextUtils.isEmpty(bean?.level)){
            itemUserTag.visibility = View.VISIBLE
            itemUserTag.text = bean?.level
            setLevelColor(itemUserTag,bean?.levelColor)
        }else{
            itemUserTag.visibility = View.GONE
        }
        itemRbScore.progress = bean?.star ?: 0
        setLikeCount(itemTvLikeNumber,bean?.favourCount ?: 0)
        if (1 == contentModel){
            itemTvEvaluationContent.maxLines = 2
        }else{
            itemTvEvaluationContent.maxLines = 1
        }
        itemTvEvaluationContent.text = bean?.content ?: ""

        // Throttling keeps only the first tap in each one-second window, so a quick double tap
        // fires the content listener once.
        RxView.clicks(itemTvEvaluationContent)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                contentClickListener?.onEvaluationContentClick()
            }

        // The cast requires mContext to be an Activity, and any other Context throws here.
        itemSbThumb.init(mContext as Activity)
        itemSbThumb.setChecked((bean?.pointNum ?: 0) > 0)
        // The button stays usable while this user's like count is 20 or less, and 21 or more locks
        // it.
        itemSbThumb.setClickable((bean?.pointNum ?: 0) <=20)
        itemSbThumb.setTextPools(textPools)
        itemSbThumb.setOnCheckStateChangeListener(object :ShineButton.OnCheckedChangeListener{
            override fun onCheckedChanged(view: View?, checked: Boolean) {
                val pref = SpfUtils.getInstance(mContext)
                if (pref.isLoggedIn()){
                    // Logged-in taps raise pointNum before checking it. Going from 20 to 21 locks
                    // the button without raising favourCount or notifying, while 3 to 4 adds one
                    // like, refreshes the label and reports the bean id with a count of 1.
                    bean?.pointNum = (bean?.pointNum ?: 0) +1
                    if ((bean?.pointNum ?: 1) > 20){
                        itemSbThumb.setClickable(false)
                    }else{
                        itemSbThumb.setClickable(true)
                        bean?.favourCount = (bean?.favourCount ?: 0) +1
                        setLikeCount(itemTvLikeNumber, bean?.favourCount ?: 0)
                        thumbClickListener?.onThumbClick(bean?.id ?: "",1)
                    }
                }else{
                    // For evaluation type 6, guests still get a local like: pointNum becomes 1
                    // only if it was null, favourCount rises by one, and nothing is reported to
                    // the thumb listener.
                    if (6 == evaluationType){
                        bean?.pointNum = bean?.pointNum ?: 1
                        bean?.favourCount = (bean?.favourCount ?: 0) +1
                        setLikeCount(itemTvLikeNumber,bean?.favourCount ?: 0)
                    }else{
                        // Other guests have the check reverted and are sent to the login
                        // confirmation.
                        itemSbThumb.setChecked(false)
                        ActivityNavigator.openLoginConfirm(mContext,Activity.RESULT_CANCELED)
                    }
                }
            }
        })
        // Tapping the number is forwarded to the button, so it acts the same as tapping the thumb.
        itemTvLikeNumber.setOnClickListener(ShineButtonClickListener(itemSbThumb))
    }

    private fun setLikeCount(view: TextView, count:Int){
        // Counts are capped on screen, so 1000 shows as 999+ while 999 shows as 999.
        if (count > 999){
            view.text = "999+"
        }else{
            view.text = count.toString()
        }
    }

    private fun setLevelColor(view: TextView,levelColor:String?){
        // With no color given, a fixed blue text color and a blue border background are used.
        if (TextUtils.isEmpty(levelColor)){
            view.setTextColor(mContext.resources.getColor(R.color.textDefaultBlueColor))
            view.background = mContext.resources.getDrawable(
                R.drawable.bg_common_blue_border)
        }else{
            try {
                // The color arrives without a hash, so FF8800 becomes #FF8800 for both the text
                // and the stroke.
                view.setTextColor(Color.parseColor("#${levelColor}"))
                // mutate stops the tinted background from affecting other views that share the
                // same drawable, and the cast assumes the current background is a
                // GradientDrawable.
                val drawable = view.background.mutate() as GradientDrawable
                drawable.setColor(Color.WHITE)
                drawable.setStroke(DisplayUtils.dp2px(mContext,1f),
                    Color.parseColor("#${levelColor}"))
            }catch (e:Exception){
                // A bad color string or a non-gradient background is only logged, and any colors
                // set before the failure stay in place.
                LogUtils.logWarn("color parse error")
            }
        }
    }

}
