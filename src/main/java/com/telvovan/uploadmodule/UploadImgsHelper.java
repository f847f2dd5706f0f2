/*
 * Callback contract for image uploads: keys on success, message on failure.
 */
package com.telvovan.uploadmodule;

import java.util.List;

/**
 * 图片上传工具类
 **/

public class UploadImgsHelper {

    public interface UploadCallback {
        void onSuccess(List<String> keys);

        void onFailed(String errorMsg);
    }

}
