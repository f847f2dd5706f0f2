/*
 * Base for model classes that gives each subclass an HTTP helper and the shared preference helper,
 * both built from the application context.
 */
package com.telvovan.base.architecture.data;

import android.content.Context;

/**
 * 集合多种数据来源 <br/>
 * 如数据库 数据存储  数据网络请求等<br/>
 * 由用户管理操作
 */
public abstract class BaseModel implements IModel {
    protected HttpHelper mHttpHelper;
    protected SpfHelper mSpfHelper;
    protected IDbHelper mDbHelper;

    public BaseModel(Context context) {
        // Each model gets its own HttpHelper and API cache, but HttpHelper's client and Retrofit
        // are static and shared.
        this.mHttpHelper = new HttpHelper(context.getApplicationContext());
        // init creates the singleton only on the first call.
        SpfHelper.init(context.getApplicationContext());
        this.mSpfHelper = SpfHelper.getInstance();
    }

    /**
     * 获取文件储存器
     *
     * @return
     */
    public SpfHelper getSpfHelper() {
        return mSpfHelper;
    }
}
