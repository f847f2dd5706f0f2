/*
 * Lets the screen that hosts a picker supply the anchoring bar and hear of a left-button press, or
 * of a right-button press together with the chosen WheelData.
 */
package org.apache.cordova.plugin;

import android.support.design.widget.AppBarLayout;

import com.telvovan.component.pickerview.wheelview.common.WheelData;

import java.util.List;

/**
 * Told of PickerPlugin's choices; gives the bar whose toolbar anchors the popover.
 */
public interface IPickerPlugin {

    /** The bar whose first child is the toolbar. */
    AppBarLayout getAppBarLayout();

    void onLeftClick();

    void onRightClick(List<WheelData> datas);
}
