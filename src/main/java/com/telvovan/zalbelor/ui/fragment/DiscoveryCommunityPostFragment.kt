/*
 * Lists community posts in a vertical RecyclerView filled by CommunityPostPresenter, showing hot
 * posts or latest posts depending on the post_type argument. The presenter reaches the list
 * through the communityPostAdapter property, so initViews must have created the adapter before any
 * load. Loading starts on first visibility and can be repeated through reloadPosts. A post click
 * is forwarded to the parent DiscoveryFragment.
 */
package com.telvovan.zalbelor.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.telvovan.zalbelor.R
import com.telvovan.zalbelor.base.AppBaseFragment
import com.telvovan.zalbelor.contract.IDiscoveryCommunityPostContract
import com.telvovan.zalbelor.model.presenter.CommunityPostPresenter
import com.telvovan.zalbelor.ui.adapter.DiscoveryCommunityPostAdapter
import kotlinx.android.synthetic.main.fragment_discovery_community_hot.*

class DiscoveryCommunityPostFragment : AppBaseFragment<IDiscoveryCommunityPostContract.IDiscoveryCommunityPostPresenter>()
    ,IDiscoveryCommunityPostContract.IDiscoveryCommunityPostView
    ,DiscoveryCommunityPostAdapter.ICommunityPostClickListener
{
    // Assigned in initViews; reading communityPostAdapter earlier throws because the lateinit is
    // still unset.
    private lateinit var mDiscoveryCommunityPostAdapter:DiscoveryCommunityPostAdapter
    //poststype =0 热门贴子， 1-最新贴，默认0
    private var postType = 0
    override fun initVariables() {
        super.initVariables()
        // A missing bundle or key gives 0, the hot-post list; any nonzero value selects the latest
        // posts.
        postType = arguments?.getInt("post_type")?:0
    }
    override fun getContentViewLayoutID(): Int {
        return R.layout.fragment_discovery_community_hot
    }
    override fun createPresenter():IDiscoveryCommunityPostContract.IDiscoveryCommunityPostPresenter{
        return CommunityPostPresenter(this)
    }
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mDiscoveryCommunityPostAdapter = DiscoveryCommunityPostAdapter(mContext)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rl_community_hot.layoutManager = layoutManager
        rl_community_hot.adapter = mDiscoveryCommunityPostAdapter
        mDiscoveryCommunityPostAdapter.setOnCommunityPostClickListener(this@DiscoveryCommunityPostFragment)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadPosts()
    }
    private fun loadPosts(){
        // Nothing is requested while the base class holds no presenter.
        if(presenter!=null){
            if(postType==0)
                presenter.getHotPost()
            else
                presenter.getLatestPost()
        }
    }
    // Lets other callers refetch the same list type chosen at creation.
    fun reloadPosts(){
        loadPosts()
    }
    override val communityPostAdapter: DiscoveryCommunityPostAdapter get() {
        return mDiscoveryCommunityPostAdapter
    }

    // The post id is not passed on; the parent only learns that a post was clicked, and the cast
    // throws under any parent other than DiscoveryFragment.
    override fun onCommunityPostClick(id: String) {
        (parentFragment as DiscoveryFragment).triggerCommunityClick()
    }
    companion object {

    }
}
