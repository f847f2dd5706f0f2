/*
 * Shows a list of coupons in a RecyclerView, followed by one extra row: a footer when coupons
 * exist, or an empty view when there are none. getItemCount adds that row, getItemViewType picks
 * each row's kind from its position, and onCreateViewHolder and onBindViewHolder create and fill a
 * matching holder for each kind. setData replaces the held list and redraws every row. Tapping a
 * coupon's use button sends the coupon's id and type to the ICouponItemClickListener, while the
 * footer and the empty view both open the coupon history list.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.HomeAdOrChestBean
import com.telvovan.zalbelor.ui.ActivityNavigator

import me.grantland.widget.AutofitTextView

class ChestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val contentViewType = 1
    private val footerViewType = 2
    private val emptyViewType = 3
    lateinit var mContext: Context
    /**
     * The adapter keeps its own list: setData copies the entries into it instead of holding the
     * caller's list.
     */
    lateinit var mData: ArrayList<HomeAdOrChestBean.AdvCouponVO>

    constructor(context: Context) : super() {
        this.mContext = context
        this.mData = ArrayList()
    }


    fun setData(data: ArrayList<HomeAdOrChestBean.AdvCouponVO>) {
        // Clearing before adding makes this a full replace rather than an append.
        // notifyDataSetChanged then rebinds every row, including the extra row, whose kind can
        // switch between footer and empty view.
        this.mData.clear()
        this.mData.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == footerViewType) {
            FooterViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_chest_list_footer, parent, false))
        } else if (viewType == contentViewType) {
            ContentViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_chest_list_content, parent, false))
        } else {
            CouponHistoryViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_chest_empty, parent, false))
        }
        return holder
    }

    // One extra row: the footer, or the empty view when there is no data
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With an empty list, itemCount is 1 and position 0 gets the empty view. With 3
            // coupons, itemCount is 4: positions 0 to 2 are content and position 3 is the footer.
            itemCount == 1 -> emptyViewType
            position == itemCount - 1 -> footerViewType
            else -> contentViewType
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == contentViewType) {
            val c = holder as ContentViewHolder
            val item: HomeAdOrChestBean.AdvCouponVO = mData[position]
            // Each branch sets the visibility of every view it toggles, because a recycled holder
            // may still show the other coupon kind. Interest coupons show the rate with the
            // percent view. Other coupons show the amount with the currency view and the deduction
            // text.
            if (item.isInterestCoupon) {
                c.mTvRmb.visibility = View.GONE
                c.mTvPercent.visibility = View.VISIBLE
                c.mTvDeduction.visibility = View.GONE
                c.mTvNumber.text = mData[position].rate
            } else {
                c.mTvNumber.text = mData[position].amount
                c.mTvRmb.visibility = View.VISIBLE
                c.mTvPercent.visibility = View.GONE
                c.mTvDeduction.visibility = View.VISIBLE
                c.mTvDeduction.text = mData[position].maxRatioDesc
            }
            c.mTvGifsName.text = mData[position].giftName
            c.mTvMoneyLimit.text = mData[position].amountIntervalDesc
            c.mTvTimeLimit.text = mData[position].durationIntervalDesc
            c.mTvTimeEffective.text = mData[position].expiredTime
            c.mTvGoodsTypeLimit.text = mData[position].productTypeDesc
            c.mTvFailureDay.text = mData[position].expiredTimeDesc

            val memberGradeLimit = mData[position].memberGradeLimit
            if (memberGradeLimit.isNotBlank()) {
                c.mTvVipLimit.visibility = View.VISIBLE
                c.mTvVipLimit.text = mData[position].memberGradeLimit
            } else {
                // INVISIBLE keeps the view's space in the layout, so rows with and without a
                // member grade limit keep the same layout.
                c.mTvVipLimit.visibility = View.INVISIBLE
            }

            // The listener is looked up at tap time, so one set after binding still receives the
            // click; the position is the one captured at bind time.
            c.mTvGotoUse.setOnClickListener {
                itemClickListener?.onCouponItemClick(mData[position].giftId, mData[position].giftType)
            }
        } else if (getItemViewType(position) == footerViewType) {
            val c = holder as FooterViewHolder
            c.mTvMoreCoupon.setOnClickListener {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context for this tap to open the history list.
                ActivityNavigator.openCouponHistoryList(mContext as Activity)
            }
        } else if (getItemViewType(position) == emptyViewType) {
            val c = holder as CouponHistoryViewHolder
            c.couponHistory.setOnClickListener {
                ActivityNavigator.openCouponHistoryList(mContext as Activity)
            }
        }
    }

    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvRmb: TextView = itemView.findViewById(R.id.tv_rmb) as TextView
        var mTvNumber: TextView = itemView.findViewById(R.id.tv_number) as TextView
        var mTvPercent: TextView = itemView.findViewById(R.id.tv_percent) as TextView
        var mTvMoneyLimit: TextView = itemView.findViewById(R.id.tv_money_limit) as TextView
        var mTvTimeLimit: TextView = itemView.findViewById(com.renrun.aphone.app.R.id.tv_time_limit) as TextView
        var mTvTimeEffective: TextView = itemView.findViewById(R.id.tv_time_effective) as TextView
        var mTvDeduction: TextView = itemView.findViewById(R.id.tv_deduction) as TextView
        var mTvGoodsTypeLimit: TextView = itemView.findViewById(R.id.tv_goods_type_limit) as TextView
        var mTvFailureDay: TextView = itemView.findViewById(R.id.tv_item_failure_day) as TextView
        var mTvGotoUse: TextView = itemView.findViewById(R.id.tv_item_use) as TextView
        var mTvGifsName: AutofitTextView = itemView.findViewById(R.id.tv_item_gifs_name) as AutofitTextView
        var mTvVipLimit: TextView = itemView.findViewById(R.id.tv_vip_limit) as TextView
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvMoreCoupon: TextView = itemView.findViewById(R.id.tv_more_coupon) as TextView
    }

    class CouponHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val couponHistory: TextView = itemView.findViewById(R.id.tv_coupon_history) as TextView
    }

    interface ICouponItemClickListener {
        fun onCouponItemClick(couponId: String, couponType: String)
    }

    /**
     * This stays null until setItemClickListener is called, and until then taps on the use button
     * do nothing.
     */
    private var itemClickListener: ICouponItemClickListener? = null

    fun setItemClickListener(listener: ICouponItemClickListener) {
        itemClickListener = listener
    }
}
