/*
 * Loads a page by HTTP POST using a URL and body taken from the intent, and shows an animated
 * refresh layout while it loads. The goods id, amount, date and withdraw type from the same intent
 * go to a BankDepositJsInterface that the page reaches as deposit. The page closes itself when an
 * activity started with request code 1 returns RESULT_OK.
 */
package com.telvovan.zalbelor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseWebAct;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.javascript.BankDepositJsInterface;
import com.telvovan.zalbelor.utils.LogUtils;

public class WebBankDepositAct extends AppBaseWebAct {
    private LinearLayout refreshLayout;
    private String postUrl;
    private byte[] postData;
    private String goodsId;
    private double amount;
    private String amountDate;
    private int withdrawType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        postUrl = getIntent().getStringExtra("input_post_url");
        postData = getIntent().getByteArrayExtra("input_post_data");
        goodsId = getIntent().getStringExtra("input_goods_id");
        amount = getIntent().getDoubleExtra("input_amount", 0d);
        amountDate = getIntent().getStringExtra("input_amount_date");
        withdrawType = getIntent().getIntExtra("input_withdraw_type", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        refreshLayout = findViewFromLayout(R.id.ll_LoadRefreash);
        ImageView iv = findViewFromLayout(R.id.iv_RefreashAnim);
        // DiskCacheStrategy.SOURCE keeps the original image data in Glide's disk cache, so the
        // animated drawable is not decoded from resources again on later loads.
        Glide.with(this).load(R.drawable.img_pull_down_refresh_mascot)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
    }

    @Override
    protected void initWebSettings(WebSettings ws) {
        super.initWebSettings(ws);
        // The bridge is built once with the values read in initVariables, so later changes to
        // these fields do not reach the page.
        BankDepositJsInterface depositJsInterface = new BankDepositJsInterface(this
                , goodsId, amount, amountDate, withdrawType);
        wvCommonWebView.addJavascriptInterface(depositJsInterface, "deposit");
    }

    @Override
    protected void loadUrl() {
        if (!TextUtils.isEmpty(postUrl)) {
            LogUtils.logDebug("mLoadUrl::" + postUrl);
            wvCommonWebView.postUrl(postUrl, postData);
        }
    }

    @Override
    protected OnWebViewLoadListener createWebViewLoadListener() {
        return new OnWebViewLoadListener() {
            @Override
            public void onPageStarted() {
                refreshLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(refreshLayout, View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(refreshLayout, View.GONE);
                tvLeft.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvLeft, View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }
}
