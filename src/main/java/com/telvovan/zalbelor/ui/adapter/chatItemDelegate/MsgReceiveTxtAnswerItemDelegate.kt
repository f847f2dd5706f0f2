/*
 * Renders a received text chat message with praise and stamp rating controls, as one view type of
 * a multi-type RecyclerView adapter. The adapter calls isForViewType to pick this delegate,
 * inflates the layout from getItemViewLayoutId, then calls convert on every bind. convert fills
 * the avatar and text, then chooses one of three styles from msgEvaluate. An unrated row reports
 * taps to IEvaluationListener with the bound position and 1 or 2. A rated row gets shared listener
 * objects whose bodies are empty, so its taps report nothing.
 */
package com.telvovan.zalbelor.ui.adapter.chatItemDelegate

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.ChatMsgBean
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 文本回复点赞点踩
 */
class MsgReceiveTxtAnswerItemDelegate(private val context: Context,
                                      private val data: List<ChatMsgBean>,
                                      val evaluationListener: IEvaluationListener) : ItemViewDelegate<ChatMsgBean> {
    /**
     * The host screen implements this to receive ratings: position is the value passed to convert,
     * and isHelpful is 1 from the praise icon or label and 2 from the stamp icon or label.
     */
    interface IEvaluationListener {
        //1满意，2不满意
        fun evaluation(position: Int, isHelpful: Int)
    }

    /**
     * Both fields are compared as strings, so a null item or any other pair, such as itemType "1"
     * with type "2", is left to another delegate.
     */
    override fun isForViewType(item: ChatMsgBean?, position: Int) = item != null && item.itemType == "1" && item.type == "0"

    override fun getItemViewLayoutId() = R.layout.item_chat_receive_with_evaluation

    override fun convert(holder: ViewHolder?, bean: ChatMsgBean?, position: Int) {
        //头像
        if (!TextUtils.isEmpty(bean?.userHeadUrl)) {
            // Runs only for a non-empty URL; otherwise the ImageView is not touched in this bind.
            GlideWrapper.loadImage(context, bean?.userHeadUrl, holder?.getView<ImageView>(R.id.iv_user_head), R.drawable.img_exclusive_interest_user_head)
        }

        // Both visibilities are set on every bind because the layout has a picture view as well,
        // and a recycled view may arrive with either one showing.
        holder?.setVisible(R.id.iv_content_pic, false)
        holder?.setVisible(R.id.tv_content, true)
        //内容
        holder?.setText(R.id.tv_content, bean?.message)

        // Three-way choice: null or "" means unrated, "1" means praised, and any other non-empty
        // value, for example "2", is drawn as stamped.
        if (TextUtils.isEmpty(bean?.msgEvaluate)) {
            //什么也未选择
            holder?.setImageResource(R.id.iv_praise, R.drawable.ic_praise_default)
            // Both controls get the default images and black text, so neither looks selected.
            holder?.setTextColor(R.id.tv_praise, context.resources.getColor(R.color.textDefaultBlackColor))
            holder?.setImageResource(R.id.iv_stamp, R.drawable.ic_stamp_default)
            holder?.setTextColor(R.id.tv_stamp, context.resources.getColor(R.color.textDefaultBlackColor))
            // Icon and label each get their own listener, so a tap on either half of the praise
            // control reports 1. The stamp pair below reports 2. The position captured is the one
            // from this bind.
            holder?.getView<ImageView>(R.id.iv_praise)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    evaluationListener.evaluation(position, 1)
                }
            })
            holder?.getView<TextView>(R.id.tv_praise)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    evaluationListener.evaluation(position, 1)
                }
            })
            holder?.getView<ImageView>(R.id.iv_stamp)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    evaluationListener.evaluation(position, 2)
                }
            })
            holder?.getView<TextView>(R.id.tv_stamp)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    evaluationListener.evaluation(position, 2)
                }
            })
        } else if ("1" == bean?.msgEvaluate) {
            //赞被选择
            holder?.setImageResource(R.id.iv_praise, R.drawable.ic_praise_light)
            // Praise is highlighted in blue while stamp is dimmed to gray.
            holder?.setTextColor(R.id.tv_praise, context.resources.getColor(R.color.textDefaultBlueColor))
            holder?.setImageResource(R.id.iv_stamp, R.drawable.ic_stamp_dark)
            holder?.setTextColor(R.id.tv_stamp, context.resources.getColor(R.color.textDefaultGrayColor5))

            // These replace any rating listeners a recycled row got while it was unrated, so a
            // praised row reports no further taps.
            holder?.getView<ImageView>(R.id.iv_praise)?.setOnClickListener(LightPraiseIconClickListener)
            holder?.getView<TextView>(R.id.tv_praise)?.setOnClickListener(LightPraiseTextClickListener)
            holder?.getView<ImageView>(R.id.iv_stamp)?.setOnClickListener(LightStampIconClickListener)
            holder?.getView<TextView>(R.id.tv_stamp)?.setOnClickListener(LightStampTextClickListener)
        } else {
            //踩被选择
            holder?.setImageResource(R.id.iv_praise, R.drawable.ic_praise_dark)
            // Mirror of the praised case: stamp is blue and praise is gray.
            holder?.setTextColor(R.id.tv_praise, context.resources.getColor(R.color.textDefaultGrayColor5))
            holder?.setImageResource(R.id.iv_stamp, R.drawable.ic_stamp_light)
            holder?.setTextColor(R.id.tv_stamp, context.resources.getColor(R.color.textDefaultBlueColor))

            holder?.getView<ImageView>(R.id.iv_praise)?.setOnClickListener(DarkPraiseIconClickListener)
            holder?.getView<TextView>(R.id.tv_praise)?.setOnClickListener(DarkPraiseTextClickListener)
            holder?.getView<ImageView>(R.id.iv_stamp)?.setOnClickListener(DarkStampIconClickListener)
            holder?.getView<TextView>(R.id.tv_stamp)?.setOnClickListener(DarkStampTextClickListener)
        }
    }

    //已评价后点击不做处理
    private object DarkPraiseIconClickListener : View.OnClickListener {
        /**
         * Stateless singleton shared by every row that uses it.
         */
        override fun onClick(v: View?) {
        }
    }

    private object DarkPraiseTextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object DarkStampIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object DarkStampTextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * The Light objects are attached in the praised state and the Dark ones in the stamped state.
     * All eight bodies are empty, so which one is attached makes no difference to behaviour.
     */
    private object LightPraiseIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object LightPraiseTextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object LightStampIconClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    private object LightStampTextClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }
}
