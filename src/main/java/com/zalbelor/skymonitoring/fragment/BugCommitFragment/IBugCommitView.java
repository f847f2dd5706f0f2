/*
 * Adds to the base view contract the callback that fires once image upload succeeds.
 */
package com.zalbelor.skymonitoring.fragment.BugCommitFragment;

import com.zalbelor.corelib.base.IBaseView;

import java.util.List;

public interface IBugCommitView extends IBaseView{
    void onUploadImgSuccess(List<String> response);
}
