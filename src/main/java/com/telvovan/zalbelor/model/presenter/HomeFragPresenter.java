/*
 * Drives the home screen. Each public method fires one mServerApi request and, in its observer,
 * pushes the result into the view: project summary, report, banners, urgent notice, config
 * entries, float activity, community questions, real-time trading and the app download tip. Three
 * fields carry state between calls. preferences supplies the uid and the saved notice time.
 * banners is filled by getHomeBanners and then extended by getHomeRecommendBanner, which
 * getHomeBanners starts itself. systemUrgencyTime is captured when a notice is shown and is
 * written to preferences only when saveSystemUrgencyUpdateTime is called.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IHomeFragContract;
import com.telvovan.zalbelor.model.bean.AdvertisingBean;
import com.telvovan.zalbelor.model.bean.CommunityBean;
import com.telvovan.zalbelor.model.bean.HomeRecommendProjectBean;
import com.telvovan.zalbelor.model.bean.HomeReportBean;
import com.telvovan.zalbelor.model.bean.IndexHomeConfigBean;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.model.bean.PlatformRealTimeTradingBean;
import com.telvovan.zalbelor.model.bean.PlatformSummaryData;
import com.telvovan.zalbelor.model.bean.WDLoadAppInfoBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.adapter.BannerPagerAdapter;
import com.telvovan.zalbelor.utils.ChannelUtils;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

public class HomeFragPresenter extends BaseBankDepositPresenter<IHomeFragContract.IHomeView> implements IHomeFragContract.HomePresenter {

    /**
     * Taken from the view's context in the constructor; read for the uid, the saved notice time
     * and the first-time download flags.
     */
    private AppPreferences preferences;
    /**
     * createTime of the last notice shown to the view; stays null until a notice passes the checks
     * in getSystemUrgency.
     */
    private String systemUrgencyTime;
    /**
     * Base banner list from getHomeBanners; getHomeRecommendBanner prepends into this same list,
     * so it must be set before that callback runs.
     */
    private List<MessageDetailListBean> banners; //banner集合

    public HomeFragPresenter(IHomeFragContract.IHomeView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void loadProjectBriefInfo() {
        mServerApi.getHomeProject().subscribe(new BaseObjectObserver<HomeRecommendProjectBean>(getView()) {
            @Override
            public void onSuccess(HomeRecommendProjectBean bean) {
                super.onSuccess(bean);
                // setupProjectInfo ignores a null bean, so an empty response changes nothing on
                // screen.
                setupProjectInfo(bean);
            }
        });
    }

    /**
     * 获取首页战报
     */
    @Override
    public void getIndexReport() {
        mServerApi.getIndexReport().subscribe(new BaseObjectObserver<HomeReportBean>(getView()) {
            @Override
            public void onSuccess(HomeReportBean bean) {
                super.onSuccess(bean);
                // A linkSwitch of 0 shows the report with its picture and link; any other value
                // hides it.
                if (bean.getLinkSwitch() == 0) {
                    getView().showReport(bean.getLinkPic(), bean.getLinkUrl());
                } else {
                    getView().hideReport();
                }
            }

            @Override
            public void onWrong(int code, String message) {
                // The base handler gets an empty message instead of the server's, and the report
                // is hidden so a failed load leaves no stale entry on screen.
                super.onWrong(code, "");
                getView().hideReport();
            }
        });
    }

    /**
     * @Deprecated 已不使用
     */
    @Deprecated
    @Override
    public void loadPlatformSummaryData() {
        mServerApi.getHomePlatformSummaryData().subscribe(new BaseObjectObserver<PlatformSummaryData>(getView()) {
            @Override
            public void onSuccess(PlatformSummaryData bean) {
                // The response is handed only to the base handler; nothing is pushed to the view.
                super.onSuccess(bean);
            }
        });
    }

    /**
     * 获取首页的Banners
     */
    @Override
    public void getHomeBanners() {
        mServerApi.getHomeBanners().subscribe(
                new BaseObjectObserver<MessageDetailListBean>(getView()) {
                    @Override
                    public void onSuccess(List<MessageDetailListBean> list, int resultCode) {
                        super.onSuccess(list, resultCode);
                        // The list is stored before the recommended request starts, because that
                        // request's callback adds its entries to this field.
                        banners = list;
                        getHomeRecommendBanner();
                        // The base banners are shown at once; when the recommended list arrives,
                        // the adapter is rebuilt from the merged list.
                        setupBanners2(list);
                    }
                });
    }

    @Override
    public void getHomeRecommendBanner() {
        mServerApi.getHomeRecommendBanner().subscribe(new BaseObjectObserver<List<MessageDetailListBean>>(getView()) {
            @Override
            public void onSuccess(List<MessageDetailListBean> list) {
                super.onSuccess(list);
                // A null or empty recommendation leaves the banners already shown untouched.
                if (list != null && !list.isEmpty()) {
                    // Recommended entries go to the front. For example, base [A, B] and
                    // recommended [C] give [C, A, B]. The merged list is passed through
                    // CommonUtils.removeDuplicates before the adapter is rebuilt.
                    banners.addAll(0, list);
                    setupBanners2(CommonUtils.removeDuplicates(banners));
                }
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                super.onWrong(resultCode, "");
            }
        });

    }

    @Override
    public void getSystemUrgency() {
        mServerApi.getSystemUrgency().subscribe(new BaseObjectObserver<MessageDetailListBean>(getView()) {
            @Override
            public void onSuccess(MessageDetailListBean messageDetailListBean) {
                super.onSuccess(messageDetailListBean);
                // A notice is shown only if its createTime differs from the time saved in
                // preferences and its content is non-empty. A notice whose time was saved through
                // saveSystemUrgencyUpdateTime is therefore not shown again.
                if (messageDetailListBean != null
                        && !preferences.getSystemUrgencyTime().equals(messageDetailListBean.createTime)
                        && !TextUtils.isEmpty(messageDetailListBean.content)) {
                    getView().showSystemUrgency(messageDetailListBean.content, messageDetailListBean.detailUrl
                    );
                    // Kept in memory only; the time reaches preferences when
                    // saveSystemUrgencyUpdateTime is called.
                    systemUrgencyTime = messageDetailListBean.createTime;
                }
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                super.onWrong(resultCode, "");
            }
        });


    }

    @Override
    public void getIndexConfig() {
        // The literal "3x" is passed as is to the config request.
        mServerApi.getHomeIndexConfig("3x").subscribe(new BaseObjectObserver<IndexHomeConfigBean>(getView()) {
            @Override
            public void onWrong(int resultCode, String msg) {
                super.onWrong(resultCode, msg);
            }

            @Override
            public void onSuccess(List<IndexHomeConfigBean> list, int resultCode) {
                super.onSuccess(list, resultCode);
                // Each entry is forwarded with its own pos, so the view places entries by position
                // rather than by list order.
                if (!list.isEmpty()) {
                    for (IndexHomeConfigBean bean : list) {
                        getView().setupHomeConfig(bean.getPos(), bean.getName(), bean.getDesc(),
                                bean.getIconUrl(), bean.getUrl(), bean.getNeedsLogin());
                    }
                }
            }
        });
    }

    @Override
    public void getFloatActivity() {
        mServerApi.getFloatActivity().subscribe(new BaseObjectObserver<AdvertisingBean>(getView()) {
            @Override
            public void onSuccess(AdvertisingBean advertisingBean) {
                super.onSuccess(advertisingBean);
                // With enable false the view is left unchanged, and no float activity is set up.
                if (advertisingBean.enable) {
                    getView().setupFloatActivity(advertisingBean.iconUrl, advertisingBean.detailUrl);
                }
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                super.onWrong(resultCode, "");
            }
        });
    }

    @Override
    public void getCommunityData() {
        mServerApi.getBbsQuestion().subscribe(new BaseObjectObserver<CommunityBean>(getView()) {
            @Override
            public void onWrong(int resultCode, String msg) {
                super.onWrong(resultCode, "");
                // On failure the "more" entry is hidden with an empty link.
                getView().setCommunityGotoMoreVisible(false, "");
            }

            @Override
            public void onSuccess(CommunityBean bean) {
                super.onSuccess(bean);
                getView().setCommunityGotoMoreVisible(true, bean.leaderCircleUrl);
                // The adapter is cleared before the new questions are added, so a reload replaces
                // the list instead of appending to it.
                getView().getAdapter().clearData();
                getView().getAdapter().addDatas(bean.questionList);
            }
        });
    }

    @Override
    public void saveSystemUrgencyUpdateTime() {
        // Writes whatever notice time was last captured; if no notice was shown in this
        // presenter's lifetime, the value is null.
        preferences.setSystemUrgencyTime(systemUrgencyTime);
    }

    @Override
    public String getUid() {
        return preferences.getUid();
    }

    @Override
    public void getThemeSkin(int level) {
        // Maps a level from 0 to 7 to a button drawable and a text colour. Levels 4 and 6 use
        // non-white text: level 4 uses textColorLevel4 and level 6 uses textDefaultBlackColor. Any
        // level outside 0–7, for example 9, falls to the default and gets the same pair as 0.
        int rId;
        int tId;
        switch (level) {
            case 0: // default
                rId = R.drawable.selector_common_gradual_round_button;
                tId = R.color.textDefaultWhiteColor;
                break;
            case 1:
                rId = R.drawable.selector_common_gradual_round_button_level_1;
                tId = R.color.textDefaultWhiteColor;
                break;
            case 2:
                rId = R.drawable.selector_common_gradual_round_button_level_2;
                tId = R.color.textDefaultWhiteColor;
                break;
            case 3:
                rId = R.drawable.selector_common_gradual_round_button_level_3;
                tId = R.color.textDefaultWhiteColor;
                break;
            case 4:
                rId = R.drawable.selector_common_gradual_round_button_level_4;
                tId = R.color.textColorLevel4;
                break;
            case 5:
                rId = R.drawable.selector_common_gradual_round_button_level_5;
                tId = R.color.textDefaultWhiteColor;
                break;
            case 6:
                rId = R.drawable.selector_common_gradual_round_button_level_6;
                tId = R.color.textDefaultBlackColor;
                break;
            case 7:
                rId = R.drawable.selector_common_gradual_round_button_level_7;
                tId = R.color.textDefaultWhiteColor;
                break;

            default:
                rId = R.drawable.selector_common_gradual_round_button;
                tId = R.color.textDefaultWhiteColor;
        }
        getView().setThemeSkin(rId, tId);
    }

    @Override
    public void getRealTimeTrading() {
        // The literal "1" is passed as is. The full list, including an empty one, goes to the
        // view; failure hides the section.
        mServerApi.getPlatformRealTimeTrading("1").subscribe(new BaseObjectObserver<PlatformRealTimeTradingBean>(getView()) {
            @Override
            public void onSuccess(List<PlatformRealTimeTradingBean> list, int resultCode) {
                super.onSuccess(list, resultCode);
                getView().setRealTimeTrading(list);
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                super.onWrong(resultCode, "");
                getView().hideRealTimeTrading();
            }
        });
    }

    @Override
    public void checkLoadAppTipsNeedShow() {
        mServerApi.getLoadAPPDownloadInfo().subscribe(new BaseObjectObserver<WDLoadAppInfoBean>(getView()) {
            @Override
            public void onSuccess(WDLoadAppInfoBean bean) {
                super.onSuccess(bean);
                // On every success the returned download URL is stored via
                // setWdCreditLoanPackageName, before and regardless of the first-time checks
                // below.
                preferences.setWdCreditLoanPackageName(bean.getWdLoanAppDownloadUrl());
                // The tip is considered only when both first-time flags in preferences are set;
                // otherwise the view is not told anything.
                if (preferences.isFirstDownloadApp() && preferences.isFirstSeeNewFeature()) {
                    // "guanfang" is the fallback that ChannelUtils uses when no channel is found.
                    // For example, channel "vivo" with a non-empty URL gives needShow false, while
                    // any other channel with a non-empty URL gives true.
                    String channel = ChannelUtils.getChannel(getView().getContext(), "guanfang");
                    // 有下载地址且不是vivo渠道时才展示
                    boolean needShow = (!TextUtils.isEmpty(bean.getWdLoanAppDownloadUrl())
                            && !"vivo".equals(channel));
                    getView().setLoadAppDownloadTipsInfo(needShow, bean.getWdLoanAppDownloadUrl());
                }
            }

            @Override
            public void onWrong(int resultCode, String resultMsg) {
                super.onWrong(resultCode, "");
                // A failed request always hides the tip, even if the first-time flags are set.
                getView().setLoadAppDownloadTipsInfo(false, "");
            }
        });
    }

    @Override
    public String getRookicGuideUrl() {
        // Read on each call from StaticConfigManager under NEW_COMER_GUIDE_URL; the view must be
        // attached to supply the context.
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.NEW_COMER_GUIDE_URL);
    }

    /**
     * 获取Vip中心URL
     */
    @Override
    public String getVipCenterUrl() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.INDEX_COMMON_USR_H5_URL);
    }

    /**
     * Fills the project card from one recommended bid; a null bean leaves the card as it was.
     */
    private void setupProjectInfo(HomeRecommendProjectBean bean) {
        if (bean != null) {
            getView().setupProjectType(bean.getServerName());
            getView().setupProjectTimeLimit(bean.getServerWord());
            // The rate arrives as a string and is parsed with Double.valueOf, so a non-numeric
            // rate throws here.
            getView().setupAnnualizedRate(Double.valueOf(bean.getRate()));
            // newer and soldOut arrive as strings: only an exact "Y" becomes true, and any other
            // value, including null, becomes false.
            getView().saveProjectBidNo(bean.getGoodsNo(), bean.getGoodsType(),
                    bean.getPeriod(), bean.getPeriodUnit(), bean.getAmount(),
                    "Y".equals(bean.getNewer()), "Y".equals(bean.getSoldOut()));
            //根据bid服务类型展示不同的标签
            if (bean.getGoodsType().equals("XPLAN")
                    || bean.getGoodsType().equals("PACKAGE")) {
                getView().setupBuyButtonText("授权服务");
            } else {
                getView().setupBuyButtonText("授权出借");
            }

            getView().setupTopIcon(bean.getIconUrl());
        }
    }

    private void setupBanners2(List<MessageDetailListBean> banners) {
        // A null or empty list is skipped, so the view keeps whatever banners it already has.
        if (banners != null && banners.size() > 0) {
            BannerPagerAdapter adapter = new BannerPagerAdapter(getView().getContext(), banners, false);
            getView().setupBanners(adapter);
        }
    }
}
