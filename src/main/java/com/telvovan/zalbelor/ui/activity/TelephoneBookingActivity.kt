/*
 * Screen for booking a phone callback with an advisor, whose id comes from the launching intent. A
 * date spinner and a time spinner copy each selection into the date and time fields and into their
 * text views. Submit checks the callback phone and forwards advisor id, date, time, phone and
 * reason to the presenter's submitBooking. The presenter comes from createBookingPresenter and is
 * cast to the booking contract wherever it is used, and getDateLimit is requested once the screen
 * first becomes visible.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.ITelephoneBookingContract
import com.telvovan.zalbelor.model.presenter.TelephoneBookingPresenter
import com.telvovan.zalbelor.preferences.AppPreferences
import kotlinx.android.synthetic.main.activity_telephone_booking.*


class TelephoneBookingActivity : AppBaseActivity<Any>(),ITelephoneBookingContract.ITelephoneBookingView{
    override fun createPresenter(): Any {
        return createBookingPresenter()
    }

    override fun initVariables() {
        advisorId = intent.getStringExtra("input_advisor_id")
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_telephone_booking
    }

    // Returns the contract type, so the click handler and onFirstVisible can cast presenter to
    // ITelephoneBookingPresenter.
    protected fun createBookingPresenter(): ITelephoneBookingContract.ITelephoneBookingPresenter =
            TelephoneBookingPresenter(this)

    // Stays "" until the date spinner reports a selection, and is submitted as is, so a booking
    // can carry an empty date.
    private var date = ""
    // Holds the index of the chosen time slot as a string, not its label.
    private var time = ""

    private lateinit var dateAdapter:ArrayAdapter<String>
    private lateinit var timeAdapter:ArrayAdapter<String>

    private var advisorId = ""
    companion object TelephoneBookingCompanion

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.text = "电话预约"
        // Starts with no entries; items appear only once something adds them through
        // getDateAdapter.
        dateAdapter = ArrayAdapter(this, R.layout.item_text_spinner)
        sp_date.adapter = dateAdapter
        timeAdapter = ArrayAdapter(this, R.layout.item_text_spinner,resources.getStringArray(R.array.booking_time))
        sp_time.adapter = timeAdapter
        bindSpinnerListeners()
        et_callback_phone.setText(AppPreferences.getInstance(this).phoneNum)
        iv_Left.setOnClickListener{finish()}
        tv_submit.setOnClickListener{
            val phone = et_callback_phone.text.toString().trim()
            // The phone is the only required field; reason, date and time may be empty.
            if(TextUtils.isEmpty(phone)){
                showToast("请填写回访电话")
            }else{
                val reason = et_content.text.toString().trim()
                (presenter as ITelephoneBookingContract.ITelephoneBookingPresenter).submitBooking(advisorId,date,time,phone,reason)
            }
        }
    }

    // dateAdapter is lateinit, so calling this before initViews throws
    // UninitializedPropertyAccessException.
    override fun getDateAdapter() = dateAdapter

    override fun onFirstVisible() {
        super.onFirstVisible()
        (presenter as ITelephoneBookingContract.ITelephoneBookingPresenter).getDateLimit()
    }

    private fun bindSpinnerListeners(){
        sp_date.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // getItem can return null, which falls back to "".
                date = dateAdapter.getItem(position)?:""
                tv_date.text = date
            }
        }
        sp_time.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // the selected time slot is submitted as its index
                time = position.toString()
                // For example, position 2 sets time to "2" and shows the third entry of
                // booking_time.
                tv_time.text = timeAdapter.getItem(position)?:""
            }
        }
    }
}
