/*
 * Loads discovery community posts, either the latest or the hot list, into the view's
 * communityPostAdapter. Each request ends in one of two states. A non-empty list turns empty mode
 * off and sets the items, while a null or empty list or a server error turns empty mode on.
 * Adapter updates run inside safeView.safeExecute, except that getHotPost clears empty mode
 * directly before its safe call.
 */
package com.telvovan.zalbelor.model.presenter

import com.telvovan.zalbelor.base.BaseObjectObserver
import com.telvovan.zalbelor.base.BasePresenter
import com.telvovan.zalbelor.contract.IDiscoveryCommunityPostContract.IDiscoveryCommunityPostPresenter
import com.telvovan.zalbelor.contract.IDiscoveryCommunityPostContract.IDiscoveryCommunityPostView
import com.telvovan.zalbelor.model.bean.DiscoveryCommunityBean

class CommunityPostPresenter(view: IDiscoveryCommunityPostView)
    : BasePresenter<IDiscoveryCommunityPostView>(), IDiscoveryCommunityPostPresenter {

    init {
        attachView(view)
    }

    override fun getLatestPost() {
        mServerApi.discoveryCommunityLatest
                .subscribe(object : BaseObjectObserver<ArrayList<DiscoveryCommunityBean>>(view) {
                    override fun onSuccess(b: ArrayList<DiscoveryCommunityBean>?) {
                        super.onSuccess(b)
                        // Null and empty replies are treated alike, and both lead to the empty
                        // state.
                        if (b != null && b.isNotEmpty()) {
                            safeView.safeExecute {  applyPosts(it as IDiscoveryCommunityPostView, b) }
                        } else {
                            safeView.safeExecute { applyEmpty(it as IDiscoveryCommunityPostView) }

                        }
                    }

                    private fun applyPosts(view: IDiscoveryCommunityPostView, b: ArrayList<DiscoveryCommunityBean>){
                        // Clearing empty mode here also undoes an empty mode left on by an earlier
                        // empty reply or error.
                        this@CommunityPostPresenter.view.communityPostAdapter.setEmptyMode(false)
                        this@CommunityPostPresenter.view.communityPostAdapter.setItems(b)
                    }

                    private fun applyEmpty(view: IDiscoveryCommunityPostView){
                        this@CommunityPostPresenter.view.communityPostAdapter.setEmptyMode(true)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        // The description is blanked for the base handler, and the list falls back
                        // to empty mode.
                        super.onWrong(r, "")
                        safeView.safeExecute{applyEmpty(it as IDiscoveryCommunityPostView)}
                    }
                })
    }

    override fun getHotPost() {
        mServerApi.discoveryCommunityHot
                .subscribe(object : BaseObjectObserver<ArrayList<DiscoveryCommunityBean>>(view) {
                    override fun onSuccess(b: ArrayList<DiscoveryCommunityBean>?) {
                        super.onSuccess(b)
                        if (b != null && b.isNotEmpty()) {
                            // Unlike getLatestPost, empty mode is cleared here outside
                            // safeExecute, so this applyPosts only sets the items.
                            this@CommunityPostPresenter.view.communityPostAdapter.setEmptyMode(false)
                            safeView.safeExecute {  applyPosts(it as IDiscoveryCommunityPostView, b) }
                        } else {
                            safeView.safeExecute { applyEmpty(it as IDiscoveryCommunityPostView) }
                        }
                    }

                    private fun applyPosts(view: IDiscoveryCommunityPostView, b: ArrayList<DiscoveryCommunityBean>){
                        this@CommunityPostPresenter.view.communityPostAdapter.setItems(b)
                    }

                    private fun applyEmpty(view: IDiscoveryCommunityPostView){
                        this@CommunityPostPresenter.view.communityPostAdapter.setEmptyMode(true)
                    }

                    override fun onWrong(r: Int, desc: String?) {
                        super.onWrong(r, "")
                        // Errors end in the same empty mode as a null or empty reply.
                        safeView.safeExecute{applyEmpty(it as IDiscoveryCommunityPostView)}
                    }
                })
    }
}
