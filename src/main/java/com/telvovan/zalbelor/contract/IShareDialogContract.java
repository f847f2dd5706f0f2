/*
 * Share dialog contract: the presenter sends content to each channel in two forms, plain text or
 * title, content, image URL and link. It also handles Weibo responses and mini-program sharing or
 * launch. The view adds nothing beyond IBaseView.
 */
package com.telvovan.zalbelor.contract;

import android.content.Intent;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * 分享对话框显示契约类
 */

public interface IShareDialogContract {



    interface ShareDialogPresenter{

        void copyShareContent(String content);

        void shareToWechatFriend(String content);

        void shareToWechatquan(String content);

        void shareToWeibo(String content);

        void shareToQQ(String content);

        void shareToQQZone(String content);

        void shareToSMS(String content);

        void handleWeiboResponse(Intent intent);

        void shareToMiniProgram(String title, String content, String imgUrl, String safeUrl, String programOriginId, String programPath);

        void launchMiniProgram(String programOriginId, String programPath);

        /**
         * These overloads mirror the single-string methods above but take the title, image URL and
         * link separately, so callers choose the form that matches the data they hold.
         */
        void shareToWechatFriend(String title, String content, String imgUrl, String safeUrl);

        void shareToWechatquan(String title, String content, String imgUrl, String safeUrl);

        void shareToWeibo(String title, String content, String imgUrl, String safeUrl);

        void shareToQQ(String title, String content, String imgUrl, String safeUrl);

        void shareToQQZone(String title, String content, String imgUrl, String safeUrl);

        void shareToSMS(String title, String content, String imgUrl, String safeUrl);

        void copyShareContent(String title, String content, String imgUrl, String safeUrl);

    }


    interface IShareDialogView extends IBaseView{

    }

}
