/*
 * Shows a tabbed project list, adding a new-user guide banner and theme-skin styling on top of
 * CommonProjectListBaseFrag. The presenter, built by createTabClickListener, is asked for the skin
 * when the fragment first becomes visible and whenever the skin level changes. It answers through
 * setThemeSkin, which styles the tabs and the adapter's progress display. A NewerGuideEvent posted
 * on EventBus shows the guide banner, and the close button hides it; the fragment registers in
 * initViews and unregisters in onDestroy.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.contract.IAssetPacketListContract;
import com.telvovan.zalbelor.contract.IProjectListBaseContract;
import com.telvovan.zalbelor.model.presenter.AssetPacketListPresenterImpl;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;
import com.telvovan.zalbelor.ui.adapter.ProjectListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssetPacketListFrag
        extends CommonProjectListBaseFrag
        implements IAssetPacketListContract.AssetPacketListView {

    /**
     * Kept from createAdapter so that setThemeSkin can restyle it; setThemeSkin therefore depends
     * on createAdapter having run first.
     */
    private ProjectListAdapter adapter;
    private LinearLayout guideLayout;
    private TextView closeButton;

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter createPresenter() {
        // Both creation hooks return a fresh AssetPacketListPresenterImpl, which is what lets
        // getPresenter be cast to the asset-packet presenter below.
        return createTabClickListener();
    }

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter newPresenter() {
        return createTabClickListener();
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        super.initViews(root, savedInstanceState);
        //消息总线注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        guideLayout = (LinearLayout) findViewFromLayout(root, R.id.ll_newer_guide);
        closeButton = (TextView) findViewFromLayout(root, R.id.tv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                guideLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) guideLayout, View.GONE);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // After the base work, requests the skin for mUsingThemeSkinLevel; the reply comes back
        // through setThemeSkin.
        super.onFirstUserVisible();
        ((IAssetPacketListContract.AssetPacketListPresenter) getPresenter()).getThemeSkin(mUsingThemeSkinLevel);
    }

    @Override
    public void themeSkinChanged(int currentThemeSkinLevel) {
        // Same request as on first visibility, but for the new level.
        super.themeSkinChanged(currentThemeSkinLevel);
        ((IAssetPacketListContract.AssetPacketListPresenter) getPresenter()).getThemeSkin(currentThemeSkinLevel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //总线销毁
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收新手用户触发事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewerGuideEvent event){
        // ThreadMode.MAIN delivers this on the main thread, so the view can be changed directly.
        guideLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) guideLayout, View.VISIBLE);
    }

    /**
     * {@link AssetPacketListPresenterImpl#AssetPacketListPresenterImpl(IAssetPacketListContract.AssetPacketListView)}
     */
    protected IAssetPacketListContract.AssetPacketListPresenter createTabClickListener() {
        return new AssetPacketListPresenterImpl(this);
    }

    @Override
    protected ProjectsListBaseAdapter createAdapter(String imgUrl) {
        adapter = new ProjectListAdapter(getActivity(), imgUrl);
        return adapter;
    }


    @Override
    public void setThemeSkin(int themeSkinLevel, int pressedColor, int normalColor, int alphaColor, int alphaColorImg) {
        // normalColor and alphaColor style the tabs, while pressedColor and alphaColorImg go to
        // the adapter.
        super.applyTabStyle(themeSkinLevel, normalColor, alphaColor);
        adapter.setProgressStyle(pressedColor, alphaColorImg);
    }

    /**
     * Empty event; posting it shows the guide banner.
     */
    public static class NewerGuideEvent{}
}
