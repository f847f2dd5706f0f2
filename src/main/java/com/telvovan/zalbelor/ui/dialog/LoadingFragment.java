/*
 * Loading dialog whose layout holds one ImageView, filled with a mascot drawable through Glide; it
 * creates no presenter.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;

/**
 * 文件名：LoadingFragment
 * 描    述：加载弹窗
 */
public class LoadingFragment extends AppBaseDlgFrag {

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_loading_get_insurance;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ImageView iv_loading = (ImageView) findViewFromLayout(view, R.id.iv_loading);
        // Glide is tied to the activity's lifecycle here, and DiskCacheStrategy.SOURCE caches the
        // source data on disk rather than resized copies.
        Glide.with(getActivity())
                .load(R.drawable.img_pull_down_refresh_mascot)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_loading);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
