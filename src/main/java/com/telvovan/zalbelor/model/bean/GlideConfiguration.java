package com.telvovan.zalbelor.model.bean;

import android.content.Context;

import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * 设置图片加载的质量
 */
public class GlideConfiguration implements GlideModule {


    @Override
    public void applyOptions(Context context, j builder) {
        // Decodes images preferring ARGB_8888, which uses 4 bytes per pixel: a 100x100 image takes
        // 40000 bytes.
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, i glide) {

    }
}
