/*
 * Drives the discovery screen. It fetches one combined payload and spreads it over the view's
 * banner, consult list, mall grid, welfare and talk sections, and it picks header colors from the
 * user's level. getFindData hands a successful result to handleFindData, which fills each section
 * and then calls showBanners. getThemeSkin works from preferences alone and makes no server call.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IFindContract;
import com.telvovan.zalbelor.model.bean.FindBannerBean;
import com.telvovan.zalbelor.model.bean.FindConsultBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.adapter.FindBannerPagerAdapter;

import java.util.List;

public class FindPresenter extends BasePresenter<IFindContract.IFindView> implements IFindContract.IFindPresenter {

    public FindPresenter(IFindContract.IFindView findView) {
        super();
        attachView(findView);
    }

    @Override
    public void getFindData() {
        mServerApi.getFindData().subscribe(new BaseObjectObserver<FindConsultBean>(getView()) {

                    @Override
                    public void onSuccess(FindConsultBean data) {
                        super.onSuccess(data);
                        handleFindData(data);
                    }
                }
        );
    }

    @Override
    public void getThemeSkin(int level) {
        // These defaults cover level 0 and any level outside 1 to 7: white text and the level-0
        // title background.
        int textColorId = R.color.textDefaultWhiteColor;
        int titleBackgroundId = R.drawable.bg_user_top_title_level_0;
        int currentLevel;
        // A logged-out user always gets the level-0 look, whatever level is passed. For example,
        // level 4 while logged out yields the defaults.
        if (AppPreferences.getInstance(getView().getContext()).isLoggedIn()) {
            currentLevel = level;
        } else {
            currentLevel = 0;
        }
        switch (currentLevel) {
            case 1:
                titleBackgroundId = R.drawable.bg_user_top_title_level_1;
                break;
            case 2:
                titleBackgroundId = R.drawable.bg_user_top_title_level_2;
                break;
            case 3:
                titleBackgroundId = R.drawable.bg_user_top_title_level_3;
                break;
            // Only levels 4 and 6 change the text color as well. Logged in at level 4 gives
            // textColorLevel4 with the level-4 background.
            case 4:
                textColorId = R.color.textColorLevel4;
                titleBackgroundId = R.drawable.bg_user_top_title_level_4;
                break;
            case 5:
                titleBackgroundId = R.drawable.bg_user_top_title_level_5;
                break;
            case 6:
                textColorId = R.color.textColorLevel6;
                titleBackgroundId = R.drawable.bg_user_top_title_level_6;
                break;
            case 7:
                titleBackgroundId = R.drawable.bg_user_top_title_level_7;
                break;
            default:
                break;
        }
        getView().setThemeSkin(textColorId, titleBackgroundId);
    }

    private void handleFindData(FindConsultBean findData) {
        getView().setupEntranceBanner(findData.getIconList());
        // The consult adapter is cleared before the new items are added, so a repeated load
        // replaces the list rather than appending to it.
        getView().getFindConsultAdapter().clearData();
        getView().getFindConsultAdapter().addDatas(findData.getWtalkList());
        getView().getFindMallAdapter().setItems(findData.getHotsalList());
        getView().setupMallTitle(findData.getMallConfig().getTitle(),
                findData.getMallConfig().getDesc(), findData.getMallConfig().getUrl());
        // The first two welfare entries are read by index, so the payload must carry at least two.
        // With fewer, get throws IndexOutOfBoundsException.
        getView().setupWelfareTitle(findData.getWelfareConfig().getTitle(),
                findData.getWelfareConfig().getDesc(),
                findData.getWelfareList().get(0).getPic(), findData.getWelfareList().get(0).getUrl(),
                findData.getWelfareList().get(1).getPic(), findData.getWelfareList().get(1).getUrl());
        getView().setupWtalkTitle(findData.getWtalkConfig().getTitle(),
                findData.getWtalkConfig().getDesc());
        showBanners(findData.getBannerList());
    }

    private void showBanners(List<FindBannerBean> bannerList) {
        // With a null or empty banner list, setupBanners is not called, so the view keeps whatever
        // banners it already had.
        if (bannerList != null && bannerList.size() > 0) {
            FindBannerPagerAdapter pagerAdapter = new FindBannerPagerAdapter(
                    getView().getContext(), bannerList, true);
            getView().setupBanners(pagerAdapter);
        }
    }
}
