/*
 * Supplies an endlessly looping banner pager with one image page per directional ad. The base loop
 * adapter asks for pages through createRealItem, and this class maps each looped position back
 * onto the ads list. Each page loads its picture with Glide and stores the ad's detail URL in the
 * image view's tag. The shared click listener later reads that tag and opens a web page, so the
 * context has to be an Activity.
 */
package com.telvovan.zalbelor.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvovan.androidlib.views.AutoSwitchViewPager
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.model.bean.DirectionalADBean
import com.telvovan.zalbelor.ui.ActivityNavigator

/**
 *描述：定向投放入口Banner循环适配器
 */
class DirectionalAdPagerAdapter(val context:Context, private val ads:List<DirectionalADBean>) : AutoSwitchViewPager.LoopPagerAdapter() {

    override fun getRealCount(): Int {
        return ads.size
    }

    override fun createRealItem(container: ViewGroup?, position: Int): View? {
        // Uses the inherited count; when it is zero, no page is created or added.
        if (count == 0) {
            return null
        }
        // Wraps a looped position onto the real list: with 3 ads, position 4 shows ads[1].
        val bannerView = createBannerView(ads[position % realCount])
        container?.addView(bannerView)
        return bannerView
    }

    override fun destroyRealItem(container: ViewGroup?, position: Int, `object`: Any?) {
        container?.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    private fun createBannerView(directionalADBean:DirectionalADBean):View {

        val view = LayoutInflater.from(context).inflate(R.layout.item_find_banner,null,false)
        val imageView = view.findViewById<View>(R.id.iv_banner) as ImageView
        try {
            // If building the default request throws, the same URL is retried as a bitmap request.
            Glide.with(context).load(directionalADBean.pictureUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView)
        }catch (e:Exception) {
            Glide.with(context).load(directionalADBean.pictureUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView)
        }
        // The tag is how the click listener finds this ad's URL.
        imageView.tag = directionalADBean.detailUrl
        imageView.setOnClickListener(createClickListener())

        return view
    }

    private fun createClickListener() : View.OnClickListener {
        return View.OnClickListener {
                    // A null tag becomes an empty string, and an empty URL opens nothing.
                    val url = it.tag as String? ?: ""
                    if (!TextUtils.isEmpty(url)) ActivityNavigator.openWebPage(context as Activity,url)
        }
    }

}
