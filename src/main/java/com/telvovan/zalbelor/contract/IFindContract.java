/*
 * Defines the view and presenter pair for the discovery screen. The presenter loads the page data
 * and a theme skin chosen by an int id. The view receives section titles, banner adapters,
 * entrance items and skin resource ids. It also hands out its consult and mall adapters through
 * getters instead of receiving that list data through setters.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.FindEntranceBean;
import com.telvovan.zalbelor.ui.adapter.FindBannerPagerAdapter;
import com.telvovan.zalbelor.ui.adapter.FindConsultAdapter;
import com.telvovan.zalbelor.ui.adapter.FindMallAdapter;

import java.util.List;

public interface IFindContract {

    interface IFindView extends IBaseView{
        void setupWtalkTitle(String title, String action);
        void setupMallTitle(String title, String subTitle, String actionText);
        /**
         * Six Strings arrive by position: three tab titles, two center titles and an action.
         * Argument order must match at both ends.
         */
        void setupWelfareTitle(String tabLeftTitle, String tabCenterTitle, String tabRightTitle
                , String centerLeftTitle, String centerRightTitle, String action);
        void setThemeSkin(int normalId, int checkedId);
        void setupBanners(FindBannerPagerAdapter adapter);
        void setupEntranceBanner(List<FindEntranceBean> entranceList);
        FindConsultAdapter getFindConsultAdapter();
        FindMallAdapter getFindMallAdapter();
    }

    interface IFindPresenter{
        void getFindData();
        void getThemeSkin(int themeId);
    }
}
