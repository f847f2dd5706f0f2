/*
 * Matching-project contract: the presenter fetches projects for a cycle string, and the view
 * either shows the resulting list or hides the project section.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.SmartServiceMatchingProjectBean;

import java.util.List;

/**
 * 智投服务模块匹配项目契约类
 */

public interface ISmartServiceMatchingProjectContract {

    interface ISmartServiceMatchingProjectPresenter {

        void getProjectInfo(String cycle);

    }


    interface ISmartServiceMatchingProjectView extends IBaseView {

        void setProjectInfo(List<SmartServiceMatchingProjectBean> projectInfo);

        void hideProject();

    }

}
