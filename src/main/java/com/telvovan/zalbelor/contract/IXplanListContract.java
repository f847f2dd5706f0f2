/*
 * Extends the shared project-list contract for one list screen: the view adds a
 * recommended-project setter, and the presenter loads upper or lower lists by sort type and page.
 */
package com.telvovan.zalbelor.contract;

import java.util.List;

public interface IXplanListContract extends IProjectListBaseContract {

    interface IXplanListView extends ProjectListBaseView {

        void setupRecommndProject(String recommendTitle, String paln_name, String paln_guid, String paln_rate,
                                  double periods, String is_new, long selectedTagIndex, String transferIfat, final List<String> tags);
    }

    interface XplanListPresenter {

        boolean isLogin();

        void getUpperProjectList(String sortType, int page);

        void getLowerProjectList(String sortType, int page);
    }
}
