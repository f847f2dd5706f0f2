/*
 * Shows lucky draw rewards in a three-column grid and passes the user's pick to its presenter.
 * Loading starts only when the fragment first becomes visible to the user, not in initViews. The
 * presenter answers through setSelectedLuckyDraw, which stores the link that the winning-result
 * view opens, and through setLuckyDrawVisible, which shows or hides the container that initViews
 * starts hidden.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.ILuckyDrawContract
import com.telvovan.zalbelor.model.bean.LuckyDrawBean
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey
import com.telvovan.zalbelor.model.presenter.LuckyDrawPresenter
import com.telvovan.zalbelor.ui.ActivityNavigator
import com.telvovan.zalbelor.ui.adapter.LuckyDrawAdapter
import com.telvovan.zalbelor.ui.dialog.ScrollviewDialog
import com.telvovan.zalbelor.utils.StaticConfigManager
import kotlinx.android.synthetic.main.fragment_lucky_draw.*

class LuckyDrawFragment : AppBaseFragment<ILuckyDrawContract.ILuckyDrawPresenter>(), ILuckyDrawContract.ILuckyDrawView,
        LuckyDrawAdapter.ILuckyDrawSelectListener {
    private lateinit var mAdapter: LuckyDrawAdapter

    // Stays null until the presenter calls setSelectedLuckyDraw, so taps on the winning-result
    // view do nothing before then.
    private var selectedLinkUrl: String? = null

    override fun createPresenter(): ILuckyDrawContract.ILuckyDrawPresenter = LuckyDrawPresenter(this)

    override fun getContentViewLayoutID(): Int = R.layout.fragment_lucky_draw

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        setupRecyclerView()
        tv_lucky_draw_introduce.text = "您可以从上面3种奖励中任选一种"
        tv_lucky_draw_introduce.setOnClickListener {
            showIntroduceDialog()
        }
        tv_winning_result.setOnClickListener {
            selectedLinkUrl?.let { link ->
                ActivityNavigator.openWebPage(mContext, link)
            }
        }
        // Stays hidden until the presenter calls setLuckyDrawVisible(true).
        frag_container.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        mAdapter = LuckyDrawAdapter(mContext)
        rv_lucky_draw.apply {
            layoutManager = GridLayoutManager(mContext, 3)
            adapter = this@LuckyDrawFragment.mAdapter
        }
        // This fragment is registered as the selection listener, so each pick in the grid arrives
        // in onSelected.
        mAdapter.setSelectListener(this)
    }

    // Gives code that holds the view interface the same adapter instance that the grid displays.
    override val adapter: LuckyDrawAdapter get() = mAdapter

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        presenter.getLuckyDraws()
    }

    override fun onSelected(luckyBean: LuckyDrawBean?) {
        // A null bean or a null id is sent as an empty string rather than skipped.
        presenter.selectLuckyDraw(luckyBean?.id ?: "")
    }

    override fun setSelectedLuckyDraw(linkUrl: String) {
        selectedLinkUrl = linkUrl
        tv_lucky_draw_introduce.text = "明天出借还可以获取奖励"
        tv_winning_result.visibility = View.VISIBLE
    }

    override fun setLuckyDrawVisible(isVisible: Boolean) {
        frag_container.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 显示介绍弹窗
     */
    private fun showIntroduceDialog() {
        val dialog = ScrollviewDialog()
        val phone = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE)
        // The hotline number read from static config fills the format placeholder in the introduce
        // text.
        val content = String.format(getString(R.string.str_lucky_draw_introduce), phone)
        dialog.setContent(content)
        dialog.setButtonText("我知道了")
        dialog.show(childFragmentManager, "introduceDialog")
    }
}
