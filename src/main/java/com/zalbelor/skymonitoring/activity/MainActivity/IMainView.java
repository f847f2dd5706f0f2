/*
 * Marker view contract for the main screen, adding nothing to IBaseView.
 */
package com.zalbelor.skymonitoring.activity.MainActivity;

import com.zalbelor.corelib.base.IBaseView;

public interface IMainView extends IBaseView {
}
