/*
 * Shows selection UIs requested by the web page and returns the user's choice through the callback
 * context. "picker" passes the raw arguments to PickerJsonHelper, which builds a wheel picker
 * dialog. "popPicker" builds an action sheet from a title and a label list. "popover" builds a
 * popup menu anchored to a view in the app bar's toolbar. Results and cancellations reach the
 * callback from UI listeners after execute has returned. The optional pickerCallback is told about
 * picker clicks and also supplies the app bar the popover is anchored in.
 */
package org.apache.cordova.plugin;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.telvovan.component.pickerview.PickerDialogFragment;
import com.telvovan.component.pickerview.PickerJsonHelper;
import com.telvovan.component.pickerview.wheelview.common.WheelData;
import com.telvovan.ui.actionsheet.ActionSheetBuilder;
import com.telvovan.ui.actionsheet.ActionSheetCallback;
import com.telvovan.ui.popup.CommonPopupItemClickListener;
import com.telvovan.ui.popup.CommonPopupWindow;
import com.telvovan.ui.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.BaseCordovaWebActivity;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickerPlugin extends CordovaPlugin {

    /**
     * Optional observer and source of the app bar. Nothing in this class assigns it, so every use
     * is guarded by a null check.
     */
    private IPickerPlugin pickerCallback;

    /**
     * Returns true for the three known actions; it returns false for any other action, and also
     * for "picker" when args is null.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if ("picker".equals(action)) {
            if (args != null) {
                PickerDialogFragment.PickerViewListener pickerViewListener = new PickerDialogFragment.PickerViewListener() {

                    @Override
                    public void onLeftClick() {
                        // Cancel is reported as an error so the page can tell it apart from a
                        // selection.
                        callbackContext.error("user click cancel btn");
                        if (pickerCallback != null) pickerCallback.onLeftClick();
                    }

                    @Override
                    public void onRightClick(List<WheelData> datas) {
                        try {
                            // A null or empty selection sends nothing, so the callback is never
                            // answered. Each wheel becomes one object, so two wheels give
                            // [{"value":…,"label":…},{"value":…,"label":…}].
                            if (datas != null && !datas.isEmpty()) {
                                JSONArray dataArr = new JSONArray();
                                for (WheelData wd : datas) {
                                    JSONObject json = new JSONObject();
                                    json.put("value", wd.getValue());
                                    json.put("label", wd.getLabel());
                                    dataArr.put(json);
                                }
                                callbackContext.success(dataArr);
                                if (pickerCallback != null) pickerCallback.onRightClick(datas);
                            }
                        } catch (JSONException e) {
                            // A JSON failure is only logged; the page gets no callback in that
                            // case.
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                };
                // Casts the activity to BaseCordovaWebActivity to reach its fragment manager; a
                // host of any other type throws ClassCastException.
                PickerJsonHelper.show(((BaseCordovaWebActivity) mActivity).getSupportFragmentManager(),
                        pickerViewListener, args);
                return true;
            }
        } else if ("popPicker".equals(action)) {//picker form action sheet
            // Expects [title, labels]. When checkParamVaild fails nothing is shown, and true is
            // still returned.
            if (checkParamVaild(args, 2, callbackContext)) {
                String title = args.getString(0);
                JSONArray labelArr = args.getJSONArray(1);
                List<CharSequence> items = new ArrayList<>();
                int length = labelArr.length();
                for (int i = 0; i < length; i++) items.add(labelArr.getString(i));
                // The callback gets the zero-based index of the chosen label, not its text.
                new ActionSheetBuilder().setCancelText("取消")
                        .setTitle(title)
                        .setCount(length)
                        .setItems(items)
                        .setCallback(new ActionSheetCallback() {
                            @Override
                            public void callback(CharSequence label, int position) {
                                callbackContext.success(position);
                            }
                        }).show((FragmentActivity) mActivity);
            }
            return true;
        } else if ("popover".equals(action)) {//popover form popup window
            // Expects [items, style]. Each item is an object with required "text" and "disabled"
            // keys and an optional "icon".
            if (checkParamVaild(args, 2, callbackContext)) {
                CordovaArgs reader = new CordovaArgs(args);
                final JSONArray array = reader.getJSONArray(0);
                JSONObject styleObj = reader.getJSONObject(1);
                String modeKey = "mode";
                // Dark mode is used only when the style object's "mode" is exactly "dark"; a
                // missing or null mode gives light mode.
                String mode = styleObj.isNull(modeKey) ? "" : styleObj.getString(modeKey);
                boolean isDarkMode = !reader.isNull(1) && !TextUtils.isEmpty(mode) && "dark".equals(mode);
                // An empty item list shows nothing and sends no callback.
                if (array != null && array.length() > 0) {
                    final List<PopupItem> items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String icon = item.isNull("icon") ? "" : item.getString("icon");
                        String label = item.getString("text");
                        boolean disabled = item.getBoolean("disabled");
                        // A missing icon becomes an empty string; a disabled item is still listed
                        // but marked not enabled.
                        PopupItem tmp = new PopupItem(label, 0, icon);
                        tmp.enabled = !disabled;
                        items.add(tmp);
                    }
                    final boolean finalIsDarkMode = isDarkMode;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The anchor comes from pickerCallback's app bar, so without
                            // pickerCallback the popover cannot be placed and an error is sent
                            // instead.
                            if (pickerCallback == null) {
                                callbackContext.error("popover anchor unavailable");
                                return;
                            }
                            // Casts the app bar's first child to Toolbar and anchors the popup at
                            // the toolbar's second child.
                            Toolbar toolbar = (Toolbar) pickerCallback.getAppBarLayout().getChildAt(0);
                            View rightModelView = toolbar.getChildAt(1);
                            new CommonPopupWindow.PopupWindowBuilder(mActivity)
                                    .setItems(items)
                                    .setDarkMode(finalIsDarkMode)
                                    .setOnItemClickListener(new CommonPopupItemClickListener() {
                                        @Override
                                        public void clickItem(int i) {
                                            // Sends the zero-based index of the tapped item.
                                            callbackContext.success(i);
                                        }
                                    })
                                    .showAt(rightModelView);
                        }
                    });
                    return true;
                }
            }
            return true;
        }
        return false;
    }
}
