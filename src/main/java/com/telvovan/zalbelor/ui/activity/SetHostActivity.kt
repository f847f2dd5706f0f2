/*
 * Provides a settings screen for changing the server host and opening an arbitrary web page. Save
 * checks the typed text with OkHttp's HttpUrl.parse and a trailing-slash rule, then stores it in
 * AppPreferences under "mm_host". The second button opens the typed URL, or a fixed staging page
 * when the field is empty.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.ActivityNavigator

import java.util.Objects

import okhttp3.HttpUrl

class SetHostActivity : AppBaseActivity<Objects>() {
    /**
     * The screen has no presenter, and the Objects type argument only fills the base class's
     * generic slot.
     */
    override fun createPresenter(): Objects? {
        return null
    }

    override fun initVariables() {}

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_set_host
    }

    override fun initViews(saveInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_Left).setOnClickListener {
            this@SetHostActivity.finish()
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener(View.OnClickListener {
            val et_host = findViewById<EditText>(R.id.et_host)
            val s = et_host.text.toString()
            if (HttpUrl.parse(s) == null) {
                this@SetHostActivity.showToast("非法host地址，请重新输入，可以联系开发问下规则")
                return@OnClickListener
            }else if (!s.endsWith("/")) {
                this@SetHostActivity.showToast("host地址必须以/结尾")
                return@OnClickListener
            }
            // The new host is only written here, and the toast asks for a restart before it takes
            // effect.
            AppPreferences.getInstance(this@SetHostActivity).putValue("mm_host", s)
            this@SetHostActivity.showToast("保存成功，重启吧")
            finish()
        })

        findViewById<Button>(R.id.btn_goto_web).setOnClickListener {
            val et_webUrl = findViewById<EditText>(R.id.et_webUrl)
            // If the field is empty, the fixed staging page opens instead.
            if (et_webUrl.text.toString().isEmpty()){
                ActivityNavigator.openWebPage(this@SetHostActivity,"http://staging.example/#/")
            } else{
                ActivityNavigator.openWebPage(this@SetHostActivity,et_webUrl.text.toString())
            }
        }
    }
}
