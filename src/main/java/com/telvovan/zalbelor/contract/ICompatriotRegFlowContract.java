/*
 * Declares the compatriot registration flow: the view swaps input fragments, shows upload progress
 * and fills the name, ID number, ID picture and default certificate type; the presenter lists
 * info, loads, submits and uploads a File.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import java.io.File;
import java.util.List;

public interface ICompatriotRegFlowContract {
    interface ICompatriotRegView extends IBaseView {
        void replaceInputCompatriotInfoFrag();

        void insetInputCompatriotInfoFrag();

        /**
         * Progress is given as current and total sizes in longs, not as a percentage.
         */
        void setUploadProgress(long currentSize,long totalSize);

        void onUploadSuccess(File file);

        void setupCompatriotName(String compatriotName);

        void setupCompatriotIdNum(String compatriotIdNum);

        void setupCompatriotIdPic(String compatriotIdPic);

        void setupDefaultCertType(String defaultCertType);
    }

    interface ICompatriotRegPresenter {
        List<String> getCompatriotInfoList();

        void setCompatriotInfo(String compatriotName, String compatriotIdNum, String compatriotIdPic);

        void getCompatriotInfo();

        void uploadImage(File file);
    }
}
