/*
 * Detail screen for an asset packet that reuses the base project detail screen and only relabels
 * its buy button.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;

/**
 * 资产包的详情页
 */
@Deprecated
public class ProjectDetailAssetPacketActivity extends ProjectDetailActivity {


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        buyButton.setText("授权出借");
    }
}
