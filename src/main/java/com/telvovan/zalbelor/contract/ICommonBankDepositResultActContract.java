/*
 * Declares a result view that shows either a banner from an image URL and link or a no-argument
 * default banner, and a presenter that fetches banner info by id.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * 通用存管操作结果activity的契约类
 */
public interface ICommonBankDepositResultActContract{
    interface ICommonBankDepositResultActView extends IBaseView{
        void setupBannerInfo(String bannerImageUrl,String bannerHref);
        void setupDefaultBanner();
    }

    interface ICommonBankDepositResultActPresenter{
        void getBannerInfo(String baiduADRId);
    }
}
