/*
 * Single-method contract that takes a ShareEntity and an OnShareListener to report to.
 */
package com.telvovan.share.library.interfaces;

import com.telvovan.share.library.bean.ShareEntity;

public interface IShareBase {
    void share(ShareEntity entity, OnShareListener listener);
}
