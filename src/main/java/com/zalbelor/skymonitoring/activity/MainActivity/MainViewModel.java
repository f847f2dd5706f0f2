package com.zalbelor.skymonitoring.activity.MainActivity;

import com.zalbelor.corelib.base.BaseViewModel;

/**
 * View model of the monitor's main screen; the screen itself does all its work.
 */
public class MainViewModel extends BaseViewModel<IMainView> {
}
