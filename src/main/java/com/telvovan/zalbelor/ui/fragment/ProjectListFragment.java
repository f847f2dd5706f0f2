/*
 * Project list screen that adds theme skins to the list behavior inherited from
 * CommonProjectListBaseFrag. Both presenter factories build a new ProjectListPresenter bound to
 * this view. When the fragment first becomes visible, or the skin level changes, it asks the
 * presenter for that level's skin. setThemeSkin then applies the resource ids to the tabs and the
 * adapter's progress bars.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvovan.zalbelor.contract.IProjectListBaseContract;
import com.telvovan.zalbelor.contract.IProjectListContract;
import com.telvovan.zalbelor.model.presenter.ProjectListPresenter;
import com.telvovan.zalbelor.ui.adapter.ProjectListAdapter;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;

/**
 * 项目列表Fragment
 */
public class ProjectListFragment extends CommonProjectListBaseFrag implements IProjectListContract.IProjectListView {
    private ProjectListAdapter projectAdapter;

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter newPresenter() {
        return createProjectListPresenter();
    }

    @Override
    protected IProjectListBaseContract.ProjectListBasePresenter createPresenter() {
        return createProjectListPresenter();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
    }

    protected IProjectListContract.ProjectListPresenter createProjectListPresenter() {
        return new ProjectListPresenter(this);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        ((IProjectListContract.ProjectListPresenter) getPresenter()).getThemeSkin(mUsingThemeSkinLevel);
    }

    @Override
    protected ProjectsListBaseAdapter createAdapter(String tag) {
        // Kept in a field because setThemeSkin styles its progress bars. createAdapter must run
        // before that callback, or projectAdapter is still null.
        projectAdapter = new ProjectListAdapter(getActivity(), tag);
        return projectAdapter;
    }

    @Override
    public void themeSkinChanged(int level) {
        super.themeSkinChanged(level);
        ((IProjectListContract.ProjectListPresenter) getPresenter()).getThemeSkin(level);
    }

    @Override
    public void setThemeSkin(int themeSkinLevel, int bgRsId, int imgRsId, int txtColorRsId, int progressBgRsId) {
        // The tab style takes the level, image and text color ids. The background and progress
        // background ids go to the adapter.
        super.applyTabStyle(themeSkinLevel, imgRsId, txtColorRsId);
        projectAdapter.setProgressStyle(bgRsId, progressBgRsId);
    }
}
