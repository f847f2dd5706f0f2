/*
 * Extends the base list contract, adding a theme-skin setter with colour ints and image ids to the
 * view and a getThemeSkin(int) request to the presenter.
 */
package com.telvovan.zalbelor.contract;

public interface IProjectListContract extends IProjectListBaseContract {

    interface IProjectListView extends ProjectListBaseView {
        void setThemeSkin(int activeColor, int bgColor, int tagColor, int noProjectPeopleImgId, int downloadProjectsListImgId);
    }

    interface ProjectListPresenter extends ProjectListBasePresenter {
        void getThemeSkin(int type);


    }


}
