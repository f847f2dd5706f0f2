/*
 * Previews one theme skin level passed in by intent, together with whether that level is locked.
 * The root background takes a colour per level, and the title and lock views reflect the level and
 * the lock state. The button reflects whether the level is already the user's saved theme. A
 * horizontal list of previews uses CenterLayoutManager, which calls back into this activity once
 * layout completes so the list can scroll. The shared click listener either closes the screen or
 * saves the level as the user's theme, logs an analytics event and finishes.
 */
package com.telvovan.zalbelor.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseActivity
import com.telvovan.zalbelor.model.dictionary.ThemeSkinType
import com.telvovan.zalbelor.preferences.AppPreferences
import com.telvovan.zalbelor.ui.adapter.ThemeSkinPreviewAdapter
import com.telvovan.zalbelor.utils.CenterLayoutManager
import kotlinx.android.synthetic.main.activity_theme_preview.*

import java.util.Objects

class ThemeSkinPreviewActivity: AppBaseActivity<Objects>(), CenterLayoutManager.ILayoutListener {

    companion object ThemeSkinPreviewCompanion {
        @JvmField var themeLevelKey:String = "theme_level"
        @JvmField var themeLockedKey:String= "theme_locked"
    }
    var themeLevel = 0
        private set
    private var themeLocked = false

    /**
     * This screen has no presenter.
     */
    override fun createPresenter(): Objects? = null

    override fun initVariables() {
        themeLevel = intent.getIntExtra(themeLevelKey,0)
        // A missing extra counts as locked, which hides the apply button.
        themeLocked = intent.getBooleanExtra(themeLockedKey,true)
    }

    override fun getContentViewLayoutID() = R.layout.activity_theme_preview

    override fun initViews(saveInstanceState: Bundle?) {
        tv_TitleName.visibility = View.GONE
        applyPreviewBackground()
        updateThemeInfo()
        setupPreviewList()


        val listener = createClickListener()

        iv_Left.setOnClickListener(listener)
        btn_use_theme.setOnClickListener(listener)

    }

    private fun applyPreviewBackground() {
        // Only levels 0 to 7 have a colour; any other level keeps the layout's default background.
        when(themeLevel){
            0 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg0))
            1 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg1))
            2 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg2))
            3 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg3))
            4 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg4))
            5 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg5))
            6 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg6))
            7 -> ll_root.setBackgroundColor(resources.getColor(R.color.themePreBg7))
        }
    }

    private fun updateThemeInfo() {
        val pref = AppPreferences.getInstance(mContext)
        val prefTheme = pref.userThemeSkin
        // Level 0 uses its own prefix, while any other level is prefixed with V and the number,
        // e.g. level 3 gives "V3" before the theme name.
        if(themeLevel == 0){
            tv_theme_name.text = "默认主题" + ThemeSkinType.getEnumByLevel(themeLevel).themeName
        }else{
            tv_theme_name.text = "V$themeLevel" + "主题 - " + ThemeSkinType.getEnumByLevel(themeLevel).themeName
        }
        // Locked hides the apply button and shows the lock icon and tips. Unlocked with the saved
        // theme equal to this level disables the button; any other unlocked level keeps the button
        // as laid out.
        if(themeLocked){
            btn_use_theme.visibility = View.GONE
            iv_theme_lock.visibility = View.VISIBLE
            tv_theme_unlock_tips.visibility = View.VISIBLE
            tv_theme_unlock_tips.text = String.format(resources.getString(R.string.theme_unlock_tips),"V$themeLevel")
        }else{
            if (prefTheme == themeLevel){
                btn_use_theme.isEnabled = false
                btn_use_theme.text = "使用中"
            }
        }
    }

    private fun setupPreviewList() {
        val layoutManager = CenterLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Registers this activity for onLayoutComplete, which drives the initial scroll.
        layoutManager.setLayoutListener(this)

        rv_preview.layoutManager = layoutManager
        rv_preview.adapter = ThemeSkinPreviewAdapter(mContext,themeLevel)
    }

    override fun onLayoutComplete() {
        // The list jumps to index 2 and then animates back to index 1, so the preview slides into
        // place after layout.
        rv_preview.scrollToPosition(2)
        rv_preview.smoothScrollToPosition(1)
    }

    /**
     * One listener serves both the back icon and the apply button, dispatched by view id.
     */
    private fun createClickListener(): View.OnClickListener =
        View.OnClickListener {v ->
            when(v.id){
                R.id.iv_Left -> finish()
                R.id.btn_use_theme -> {
                    val pref = AppPreferences.getInstance(mContext)
                    // The chosen level is saved before the button updates and the screen finishes,
                    // so the preference holds the new theme by the time this activity closes.
                    pref.userThemeSkin = themeLevel
                    showToast("主题设置成功")
                    btn_use_theme.isEnabled = false
                    btn_use_theme.text = "使用中"
                    // Records a themeSkinChanged event with the Umeng analytics agent.
                    MobclickAgent.onEvent(this,"themeSkinChanged")
                    finish()
                }
            }
        }


}
