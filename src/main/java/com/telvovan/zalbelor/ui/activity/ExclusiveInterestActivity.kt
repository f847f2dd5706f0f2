/*
 * Shows the user's advisor service as a full-window screen anchored at the bottom. It opens in a
 * "not activated" state with a hotline call button. On first visibility it asks the presenter for
 * the service info. When setExclusiveInterestInfo arrives, it swaps layouts and stores advisorId,
 * the QR code URL and the activation flag, which the click listeners read later. Saving the QR
 * code runs through a storage permission request, a GlideWrapper bitmap load and StorageUtils; a
 * refused permission leads to a dialog that opens the app's settings page.
 */
package com.telvovan.zalbelor.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.tbruyelle.rxpermissions.RxPermissions
import com.telvovan.androidlib.utils.GlideWrapper
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.contract.IExclusiveInterestContract
import com.telvovan.zalbelor.model.bean.ExclusiveInterestBean
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.model.presenter.ExclusiveInterestPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog
import com.telvovan.zalbelor.ui.dialog.QRCodeDialog
import com.telvovan.zalbelor.utils.StaticConfigManager
import com.telvovan.zalbelor.utils.StorageUtils

class ExclusiveInterestActivity : AppBaseActivity<IExclusiveInterestContract.IExclusiveInterestPresenter>(), IExclusiveInterestContract.IExclusiveInterestView {
    //服务状态  true: 已开通  false：未开通
    private var activationStatus: Boolean = false
    /**
     * Read from static config in initViews. Dashes are stripped wherever it is turned into a
     * dialable number.
     */
    private var hotlinePhone: String = ""
    /**
     * Stays empty until the presenter delivers data, so the save and zoom listeners do nothing
     * before then.
     */
    private var wechatQrCode: String = ""
    /**
     * Becomes an empty string when the bean or its advisorId is null, and is still passed as-is to
     * telephone booking and star submission.
     */
    private var advisorId: String = ""

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_exclusive_interest
    }

    override fun initVariables() {}

    public override fun createPresenter(): IExclusiveInterestContract.IExclusiveInterestPresenter {
        return ExclusiveInterestPresenter(this)
    }

    override fun initViews(saveInstanceState: Bundle?) {
        // Must run before setupTipsText, which formats this value into the tips text and the call
        // button label.
        hotlinePhone = StaticConfigManager.newInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE)
        setupTipsText()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_bottom)
        }
        findViewById<TextView>(R.id.tv_save_local).setOnClickListener {
            if (!TextUtils.isEmpty(wechatQrCode)) {
                requestStoragePermission()
            }
        }
        findViewById<LinearLayout>(R.id.ll_zoom_qrcode).setOnClickListener {
            if (!TextUtils.isEmpty(wechatQrCode)) {
                QRCodeDialog.newInstance(wechatQrCode).showAllowingStateLoss(supportFragmentManager, "qrcodeDialog")
            }
        }
        findViewById<TextView>(R.id.tv_call_customer_service).setOnClickListener {
            // activationStatus only turns true in setExclusiveInterestInfo, so until data arrives
            // this button dials the hotline instead of booking with the advisor.
            if(activationStatus){
                ActivityNavigator.openTelephoneBooking(this,advisorId)
            }else {
                val intent = Intent(Intent.ACTION_DIAL)
                // The dialer gets digits only, e.g. a configured "12-34" becomes "tel:1234".
                val data = Uri.parse("tel:" + hotlinePhone.replace("-", ""))
                intent.data = data
                startActivity(intent)
            }
        }
        findViewById<TextView>(R.id.tv_call_online_service).setOnClickListener {
            ActivityNavigator.openCustomerService(mContext)
        }
        findViewById<View>(R.id.view_outside).setOnClickListener {
            // Tapping outside reuses the close button's listener, so both paths finish with the
            // same slide-out animation.
            findViewById<ImageView>(R.id.iv_close).callOnClick()
        }
        findViewById<TextView>(R.id.tv_complaint).setOnClickListener { ActivityNavigator.openChat(mContext, "一键投诉", "1") }
        findViewById<TextView>(R.id.tv_submit_star).setOnClickListener {
            val starNum = findViewById<RatingBar>(R.id.rb_score).rating
            // rating is a Float and toInt drops any fraction, so 3.5 would be sent as 3.
            presenter.submitStar(advisorId,starNum.toInt())
        }
        findViewById<RatingBar>(R.id.rb_score).setOnRatingBarChangeListener { ratingBar, stars, _ ->
            if (stars < 1) {
                // Keeps the rating at 1 or more; a touch down to 0 is pushed back to 1.
                findViewById<RatingBar>(R.id.rb_score).rating = 1f
            }
            // Every rating change, including the programmatic ones in setExclusiveInterestInfo,
            // resets the submit button's label.
            findViewById<TextView>(R.id.tv_submit_star).text = "确认亮星"
        }
    }

    /**
     * Fills the "not activated" state with the dash-free hotline and hides online service until
     * setExclusiveInterestInfo shows it again.
     */
    private   fun setupTipsText() {
        val phone = hotlinePhone.replace("-", "")
        val tips = resources.getString(R.string.non_exclusive_interest_tips).format(phone)
        findViewById<TextView>(R.id.tv_non_exclusive_interest_tips).text = tips
        findViewById<TextView>(R.id.tv_call_customer_service).text = "拨打电话 $phone"
        findViewById<TextView>(R.id.tv_call_online_service).visibility = View.GONE
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The presenter answers through setExclusiveInterestInfo, which fills the fields the
        // listeners depend on.
        presenter.getExclusiveInterestInfo()
    }

    /**
     * Every call, even with a null bean, counts the service as activated and swaps the two
     * layouts.
     */
    override fun setExclusiveInterestInfo(bean: ExclusiveInterestBean?) {
        advisorId = bean?.advisorId?:""
        activationStatus = true
        findViewById<TextView>(R.id.tv_call_customer_service).text="电话预约"
        findViewById<TextView>(R.id.tv_call_online_service).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_has_exclusive_interest).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_non_exclusive_interest).visibility = View.GONE
        // The avatar is only requested for a non-empty URL; otherwise the view keeps whatever it
        // already shows.
        if(!TextUtils.isEmpty(bean?.headPortraitUrl)){
            GlideWrapper.loadCircleImage(mContext,findViewById<ImageView>(R.id.iv_exclusive_interest_head_img),
                    bean?.headPortraitUrl,R.drawable.ic_default_user_head)
        }
        findViewById<TextView>(R.id.tv_exclusive_interest_name).text = bean?.advisorName
        findViewById<TextView>(R.id.tv_user_name).text = "${bean?.investorName}您好!"
        findViewById<TextView>(R.id.tv_signature).text = bean?.personalizedSignature
        findViewById<TextView>(R.id.tv_exclusive_interest_slogan).text =
                resources.getString(R.string.exclusive_interest_slogan).format(bean?.advisorName,bean?.advisorName)

        // Stored so that the save and zoom actions can load the same URL later.
        wechatQrCode = bean?.wechatQrCode?:""
        GlideWrapper.loadImage(mContext,wechatQrCode,findViewById<ImageView>(R.id.iv_wechat_qrcode),R.drawable.img_load_default_home_banner)
        setInvestorStarStatus(bean?.canLighten == true)
        // A user who can rate starts at 5 stars; otherwise the last given star count is shown,
        // falling back to 5 when it is null.
        if (bean?.canLighten == true){
            findViewById<RatingBar>(R.id.rb_score).rating = 5f
        }else {
            findViewById<RatingBar>(R.id.rb_score).rating = bean?.lastStar?.toFloat()?:5f
        }
    }

    /**
     * With canStar false the submit button is hidden and the bar becomes indicator-only, so the
     * shown rating cannot be changed.
     */
    override fun setInvestorStarStatus(canStar: Boolean) {
        findViewById<TextView>(R.id.tv_submit_star).visibility = if(canStar) View.VISIBLE else View.GONE
        findViewById<RatingBar>(R.id.rb_score).setIsIndicator(!canStar)
    }

    //请求存储卡权限
    private  fun requestStoragePermission() {
        // The result arrives asynchronously: granted leads to saveQrCode, refused to the settings
        // dialog.
        RxPermissions(mContext)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe{aBoolean ->
                    if (aBoolean) {
                        saveQrCode()
                    } else {
                        showPermissionDialog(mContext)
                    }
                }
    }

    private fun saveQrCode(){
        // Loads the URL again as a bitmap instead of reading the ImageView; a successful load with
        // a null bitmap saves nothing and shows no toast.
        GlideWrapper.loadImageWithListener(mContext,wechatQrCode,object :GlideWrapper.GlideLoadResultListener{
            override fun onLoadFailed(e: Exception?) {
                showToast("二维码保存失败")
            }

            override fun onLoadSuccess(resource: Bitmap?) {
                resource?.let {
                    val fileName = StorageUtils.saveBitmapToPictures(mContext, it)
                    // The saved file's absolute path is handed to insertIntoAlbum after the bitmap
                    // has been written.
                    StorageUtils.insertIntoAlbum(fileName.absolutePath,"investment-adviser", mContext)
                    showToast("二维码保存成功")
                }

            }

        })
    }

    private fun showPermissionDialog(context: Context) {
        // The right button opens this app's details page in system settings so the user can grant
        // storage there; both buttons dismiss the dialog.
        CustomAlertDialog.Builder(context).setTitle("提示:")
                .setMessage(context.resources.getString(R.string.permission_msg))
                .setLeftButtonText("取消").setRightButtonText("设置")
                .setRightButtonListener(object : CustomAlertDialog.OnClickListener {
                    override fun onClick(dialog: Dialog) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:" + context.packageName)
                        context.startActivity(intent)
                        dialog.dismiss()
                    }
                }).setLeftButtonListener(object : CustomAlertDialog.OnClickListener {
                    override fun onClick(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }).create().show()

    }

    /**
     * Removes the decor padding, sets bottom gravity and makes the window fill its parent, so
     * view_outside can catch taps around the content.
     */
    override fun setupBaseActivityOptions(){
        val window: Window = window
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

}
