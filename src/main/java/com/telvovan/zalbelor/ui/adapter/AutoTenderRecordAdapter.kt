/*
 * Fills each automatic tender record row with the operation date, time, type and open state taken
 * from an AutoTenderRecordBean.
 */
package com.telvovan.zalbelor.ui.adapter

import android.content.Context
import android.text.TextUtils

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.AutoTenderRecordBean

/**
 * Description: <AutoTenderRecordAdapter> 自动投标Adapter<br>
 */
class AutoTenderRecordAdapter(context: Context, itemLayout: Int) : BaseListAdapter<Any>(context, itemLayout) {


    override fun convert(holder: ViewHolder, o: Any?) {
        bindRecord(holder, o as AutoTenderRecordBean?)
    }

    protected fun bindRecord(holder: ViewHolder?, bean: AutoTenderRecordBean?) {
        if (!TextUtils.isEmpty(bean?.gmtCreated)) {
            // gmtCreated is split on a single space, e.g. "2019-05-01 10:30:00" gives date
            // "2019-05-01" and time "10:30:00"; a value with no space fills only the date.
            val splitArray = bean!!.gmtCreated.split(" ")
            holder?.setText(R.id.tv_operate_date, splitArray[0])//操作日期
            if (splitArray.size==2) {
                holder?.setText(R.id.tv_operate_time, splitArray[1])//操作时间
            }
        }
        holder?.setText(R.id.tv_operate_type, bean?.type)//操作类型
        holder?.setText(R.id.tv_operate,bean?.openState)

    }

}
