/*
 * Loads the allowed booking date range from the server, expands it into one yyyy-MM-dd string per
 * day, and fills the view's date adapter with them. A missing start means today, and a missing end
 * means 15 days after the start. A failed request builds the default range as well. Bookings are
 * sent as a map of form fields, and a toast is shown on success.
 */
package com.telvovan.zalbelor.model.presenter

import android.text.TextUtils

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.ITelephoneBookingContract
import com.telvovan.zalbelor.model.bean.BookingDateLimitBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class TelephoneBookingPresenter(view: ITelephoneBookingContract.ITelephoneBookingView) : BasePresenter<ITelephoneBookingContract.ITelephoneBookingView>(), ITelephoneBookingContract.ITelephoneBookingPresenter {

    init {
        attachView(view)
    }

    override fun getDateLimit() {
        mServerApi.getBookingDateLimit().subscribe(object : BaseObjectObserver<BookingDateLimitBean?>(view) {
            override fun onSuccess(bean: BookingDateLimitBean?) {
                super.onSuccess(bean)
                updateDateRange(bean?.startTime,bean?.endTime)
            }

            override fun onWrong(r: Int, desc: String?) {
                super.onWrong(r, "")
                updateDateRange("","")
            }
        })
    }

    /**
     * Only the start day is included: the loop stops before endCal, so an end 3 days after the
     * start gives 3 entries.
     */
    private fun updateDateRange(start: String?,end: String?){
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val startCal = Calendar.getInstance()
        if(!TextUtils.isEmpty(start)){
            startCal.time = sdf.parse(start)
        }
        val endCal = Calendar.getInstance()
        if(!TextUtils.isEmpty(end)){
            endCal.time = sdf.parse(end)
        } else {
            // no end date given: the range ends 15 days after the start
            startCal.add(Calendar.DAY_OF_MONTH,15)
            endCal.time = startCal.time
            startCal.add(Calendar.DAY_OF_MONTH,-15)
        }
        val dateList = ArrayList<String>()
        while (startCal.before(endCal)){
            dateList.add(sdf.format(startCal.time))
            startCal.add(Calendar.DAY_OF_MONTH,1)
        }
        // Clearing before adding replaces the old dates instead of appending to them.
        view.getDateAdapter().clear()
        view.getDateAdapter().addAll(dateList)
        view.getDateAdapter().notifyDataSetChanged()
    }

    override fun submitBooking(advisorId: String, date: String, time: String, phone: String, content: String) {
        // The keys are the field names sent to saveTelephoneBooking; all five values are sent as
        // given.
        val map = HashMap<String, String>()
        map["advisorId"] = advisorId
        map["appointDay"] = date
        map["appointTime"] = time
        map["mobile"] = phone
        map["content"] = content
        mServerApi.saveTelephoneBooking(map).subscribe(object : BaseObjectObserver<String?>(view) {
            // Only success is handled here; failures fall through to the base observer.
            override fun onSuccess(bean: String?) {
                super.onSuccess(bean)
                view.showToast("预约成功")
            }
        })
    }
}
