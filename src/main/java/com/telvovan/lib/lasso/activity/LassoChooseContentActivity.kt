/*
 * The picked element's site code, path and text arrive in the Intent, and its two bitmaps arrive
 * through the companion's static fields, so launch must run first. onCreate builds the Button2
 * key, asks LassoClient for the stored record and the chart counts, and fills the views as each
 * reply arrives. save then sends either a new record or an update, chosen by whether the first
 * reply gave an id, and closes the screen when the reply comes.
 */
package com.telvovan.lib.lasso.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telvovan.lib.lasso.R
import com.telvovan.lib.lasso.model.Button2
import com.telvovan.lib.lasso.model.ChartData
import com.telvovan.lib.lasso.model.ChartReq
import com.telvovan.lib.lasso.service.LassoClient
import com.telvovan.lib.lasso.service.LoadingObserver
import com.telvovan.ui.dialog.ToastHelper

/**
 * Shows the element picked with the lasso (screenshot, path and text), its circle-select counts
 * by date from the lasso server, and lets the user name it: the name is saved as the element's
 * button record (updated when the server already has one).
 */
class LassoChooseContentActivity : Activity() {

    private lateinit var button: Button2
    /**
     * Id of the record the server already holds for this element; null means save creates one.
     */
    private var savedId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lasso_choose_content)

        val sitecode = intent.getStringExtra(EXTRA_SITECODE)
        val path = intent.getStringExtra(EXTRA_PATH)
        val content = intent.getStringExtra(EXTRA_CONTENT)
        button = Button2(sitecode = sitecode, buttoncode = path, content = content)

        // The bitmaps stay in the companion until the screen finishes, so a recreated activity
        // finds them again; a null bitmap leaves the view empty.
        findViewById<ImageView>(R.id.iv_lasso_screenshot).setImageBitmap(screenshot)
        findViewById<ImageView>(R.id.iv_lasso_selected).setImageBitmap(selected)
        // With content, the path and the text show on two lines; without it, only the path shows.
        findViewById<TextView>(R.id.tv_lasso_path).text = if (TextUtils.isEmpty(content)) path else "$path\n$content"
        val nameView = findViewById<EditText>(R.id.et_lasso_button_name)
        findViewById<View>(R.id.btn_lasso_save).setOnClickListener { save(nameView.text.toString().trim()) }

        LassoClient.fetchButtonInfo(button).subscribe(object : LoadingObserver<Button2>(this) {
            override fun onData(data: Button2?) {
                // A null reply keeps savedId null, so save creates a record.
                if (data != null) {
                    savedId = data.id
                    nameView.setText(data.buttonname)
                }
            }
        })
        LassoClient.fetchDataView(ChartReq(sitecode, null, path, content))
            .subscribe(object : LoadingObserver<List<ChartData>>(this) {
                override fun onData(data: List<ChartData>?) {
                    // One line per entry, with its date and its count separated by two spaces; an
                    // empty reply leaves the text as laid out.
                    if (data != null && data.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_lasso_chart).text =
                            data.joinToString("\n") { it.cjsj_date + "  " + it.quanxuan_num }
                    }
                }
            })
    }

    private fun save(name: String) {
        // A name of only spaces trims to empty and is refused with a toast; nothing is sent.
        if (name.isEmpty()) {
            ToastHelper.show(this, getString(R.string.lasso_name_empty))
            return
        }
        // The copy keeps site code, path and content and adds the known id and the new name.
        val record = button.copy(id = savedId, buttonname = name)
        val request = if (savedId == null) LassoClient.saveButton(record) else LassoClient.updateButton(record)
        request.subscribe(object : LoadingObserver<String>(this) {
            override fun onData(data: String?) {
                ToastHelper.show(this@LassoChooseContentActivity, getString(R.string.lasso_saved))
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when leaving for good, because a recreation after a configuration change
        // still reads the bitmaps in onCreate.
        if (isFinishing) {
            screenshot = null
            selected = null
        }
    }

    /**
     * Starts the screen. The two bitmaps are too large for an Intent, so they wait here for it.
     */
    companion object launcher {
        private const val EXTRA_SITECODE = "sitecode"
        private const val EXTRA_PATH = "path"
        private const val EXTRA_CONTENT = "content"

        private var screenshot: Bitmap? = null
        private var selected: Bitmap? = null

        fun launch(context: Context, screenshot: Bitmap?, selected: Bitmap?, sitecode: String, path: String?, content: String?) {
            // Stored before the start so onCreate can read them; they never go into the Intent.
            this.screenshot = screenshot
            this.selected = selected
            val intent = Intent(context, LassoChooseContentActivity::class.java)
                .putExtra(EXTRA_SITECODE, sitecode)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_CONTENT, content)
            // Starting an activity from a context that is not an activity requires the new-task
            // flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
