/*
 * Declares a callback-booking contract. The view supplies an Android ArrayAdapter of date strings,
 * and the presenter loads date limits and submits a booking from advisor id, date, time, phone and
 * content.
 */
package com.telvovan.zalbelor.contract

import android.widget.ArrayAdapter
import com.telvovan.zalbelor.base.IBaseView

/**
 * <p>Description: 来电预约 - 接口
 */
interface ITelephoneBookingContract {


    /**
     * @description 展示的接口
     */
    interface ITelephoneBookingView : IBaseView {
        fun getDateAdapter(): ArrayAdapter<String>
    }

    /**
     * @description 逻辑处理的接口
     */
    interface ITelephoneBookingPresenter {
        fun submitBooking(advisorId: String, date: String, time: String, phone: String, content: String)

        fun getDateLimit()
    }

}
