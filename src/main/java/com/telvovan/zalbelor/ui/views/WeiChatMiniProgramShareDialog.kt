/*
 * Shows a dialog with an image; tapping the image shares a mini program through ShareIntentUtils
 * with request code 1001. newInstance packs seven strings into the fragment arguments, onAttach
 * copies them into fields, and initViews reads those fields when it builds the share entity. The
 * arguments must therefore be set before the fragment attaches. A caller may register an
 * OnContextClick listener, which is called before the share starts, and the close icon dismisses
 * the dialog.
 */
package com.telvovan.zalbelor.ui.views

import android.content.Context
import android.os.Bundle
import android.view.View

import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.share.library.bean.MiniProgramEntity
import com.telvovan.share.library.util.ShareIntentUtils
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseDlgFrag

import java.util.Objects

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.dialog_telvovan_activity.*

/**
 * 小程序分享
 */
class WeiChatMiniProgramShareDialog : AppBaseDlgFrag<Any>() {
    val requestCode = 1001
    var clickListener: OnContextClick? = null
        private set
    // These argument keys must match the literals written in newInstance, and the image URL key
    // exists only as a literal in both places.
    private val urlKey = "input_url"
    private val idKey = "input_id"
    private val pathKey = "input_path"
    private val titleKey = "input_title"
    private val descKey = "input_desc"
    private val imgKey = "input_img"
    var url = ""
        private set
    private var imageUrl = ""
    var programId = ""
        private set
    var programPath = ""
        private set
    var programTitle = ""
        private set
    var programDesc = ""
        private set
    var programImg = ""
        private set

    override fun createPresenter() = newPresenter()

    override fun getContentViewLayoutID() = R.layout.dialog_telvovan_activity

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        GlideWrapper.loadImage(activity, imageUrl, iv_ActivityImage, 0)
        iv_ActivityImage.setOnClickListener {
            clickListener?.onClick()
            // Title, description and image go to the constructor, while id, path and web URL are
            // set afterward, with the share ticket turned off.
            val entity = MiniProgramEntity(programTitle, programDesc, programImg)
            entity.userName = programId
            entity.path = programPath
            entity.webpageUrl = url
            entity.withShareTicket = false
            entity.miniProgramType = 0
            ShareIntentUtils.startShareActivity(activity, 512, entity, requestCode)
        }
        iv_CloseDialog.setOnClickListener {
            // Allowing state loss lets the dialog be dismissed even after the host has saved its
            // state.
            this.dismissAllowingStateLoss()
        }
    }

    override fun setupWindowAttr(view: View?) {
        super.setupWindowAttr(view)
        // Touches outside the window do not cancel the dialog, so the close icon is the on-screen
        // way to leave it.
        dialog.setCanceledOnTouchOutside(false)
    }

    fun setOnContextClickListener(listener: OnContextClick) {
        clickListener = listener
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // arguments!! throws if the dialog was created without newInstance, since nothing else in
        // this class sets its arguments.
        url = arguments!!.getString(urlKey)
        imageUrl = arguments!!.getString("input_image_url")
        programId = arguments!!.getString(idKey)
        programPath = arguments!!.getString(pathKey)
        programTitle = arguments!!.getString(titleKey)
        programDesc = arguments!!.getString(descKey)
        programImg = arguments!!.getString(imgKey)
    }

    interface OnContextClick {
        fun onClick()
    }

    // Returns null, so createPresenter gives this dialog no presenter.
    protected fun newPresenter(): Objects? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(defaultUrl: String, imageUrl: String, programId: String, programPath: String, title: String, desc: String, programImg: String): WeiChatMiniProgramShareDialog {
            val fragment = WeiChatMiniProgramShareDialog()
            val arguments = Bundle()
            arguments.putString("input_url", defaultUrl)
            arguments.putString("input_image_url", imageUrl)
            arguments.putString("input_id", programId)
            arguments.putString("input_path", programPath)
            arguments.putString("input_title", title)
            arguments.putString("input_desc", desc)
            arguments.putString("input_img", programImg)
            fragment.arguments = arguments
            return fragment
        }
    }
}
