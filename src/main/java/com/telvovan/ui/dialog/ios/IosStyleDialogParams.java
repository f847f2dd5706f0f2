package com.telvovan.ui.dialog.ios;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

/**
 * Holds everything the dialog shows. Colour and size fields use 0 to mean "keep the layout
 * default".
 */
class IosStyleDialogParams {

    /**
     * The title of the dialog
     */
    CharSequence title;

    /**
     * The message displayed in the dialog
     */
    CharSequence message;

    /**
     * The text for Cancel button
     */
    CharSequence cancelText;

    /**
     * The text for Confirm button
     */
    CharSequence confirmText;

    /**
     * The text color of confirm button
     */
    int confirmTextColor;

    /**
     * The text color of cancel button
     */
    int cancelTextColor;

    /**
     * When non-zero, the message is drawn in the text color
     */
    int customMessageColor;

    /**
     * The text color for title and message
     */
    int textColor;

    /**
     * The text size of both buttons; 0 keeps the default size.
     */
    int buttonTextSize;

    /**
     * Whether the Cancel button is available
     */
    boolean showCancel;

    /**
     * The gravity for message
     */
    int messageGravity;

    /**
     * A custom view added below the message
     */
    View customView;

    /**
     * The callback set to the confirm button
     */
    DialogInterface.OnClickListener confirmListener;

    /**
     * The callback set to the cancel button
     */
    DialogInterface.OnClickListener cancelListener;


    /**
     * initDefaults also runs in the constructor, so here it runs twice; both runs set the same
     * values.
     */
    public static IosStyleDialogParams create() {
        IosStyleDialogParams instance = new IosStyleDialogParams();
        instance.initDefaults();
        return instance;
    }

    //=========================================[private methods/constants]

    private void initDefaults() {
        textColor = Color.parseColor("#333333");
        title = "";
        message = "";
        cancelText = "取消";
        confirmText = "确定";
        // One button by default; IosStyleDialogBuilder.setCancelText switches this on.
        showCancel = false; // use one-button by  default
        messageGravity = Gravity.CENTER; // don't set by user => default to center
    }

    private IosStyleDialogParams() {
        initDefaults();
    }

}
