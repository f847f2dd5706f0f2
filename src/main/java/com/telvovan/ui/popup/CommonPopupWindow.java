/*
 * Builds a focusable popup that lists PopupItems in a RecyclerView in a light or dark style, and
 * shows it below an anchor while dimming the host activity window. PopupWindowBuilder collects the
 * items, the click listener and the mode, and showAt constructs the window and calls
 * showAnchoredCenter. Picking an item forwards its position to the builder's listener and then
 * dismisses the popup. Dismissing restores the window's full opacity.
 */
package com.telvovan.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.ui.R;
import com.telvovan.ui.decoration.DensityUtil;
import com.telvovan.ui.decoration.DividerItemDecoration;

import java.util.List;

/**
 * 通用PopupWindow展示popup items
 */


public class CommonPopupWindow extends PopupWindow {

    private Activity context;

    /**
     * Unset fields stay null; a null item list shows an empty list because the adapter counts it
     * as zero.
     */
    public static class PopupWindowBuilder {
        Activity context;
        List<PopupItem> items;
        CommonPopupItemClickListener itemClickListener;
        boolean darkMode = false;

        public PopupWindowBuilder(Activity context) {
            this.context = context;
        }

        public PopupWindowBuilder setItems(List<PopupItem> items) {
            this.items = items;

            return this;
        }

        public PopupWindowBuilder setOnItemClickListener(CommonPopupItemClickListener listener) {
            this.itemClickListener = listener;

            return this;
        }

        public PopupWindowBuilder setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;

            return this;
        }

        public CommonPopupWindow showAt(View anchor) {
            CommonPopupWindow popupWindow = new CommonPopupWindow(this);
            popupWindow.showAnchoredCenter(anchor);

            return popupWindow;
        }
    }

    private CommonPopupWindow(final PopupWindowBuilder builder) {
        context = builder.context;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(context).inflate(R.layout.wd_ui_popup, null));

        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        ImageView ivAngle = (ImageView) getContentView().findViewById(R.id.iv_angle);

        PopupListAdapter popupListAdapter = new PopupListAdapter(builder.items);
        popupListAdapter.setDarkMode(builder.darkMode);
        // The listener runs before dismiss, and the popup is dismissed even when no listener was
        // set.
        popupListAdapter.setOnItemClickListener(new CommonPopupItemClickListener() {
            @Override
            public void clickItem(int position) {
                if (builder.itemClickListener != null) {
                    builder.itemClickListener.clickItem(position);
                }

                dismiss();
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, Color.parseColor("#DFDFDF"), 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(popupListAdapter);

        if (builder.darkMode) {
            int bgColor = Color.parseColor("#000000");

            recyclerView.setBackgroundColor(bgColor);
            // MULTIPLY with the black background turns the arrow image black too, so it matches
            // the dark list.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
            ivAngle.getDrawable().setColorFilter(filter);

        } else {
            int bgColor = Color.parseColor("#ffffff");

            recyclerView.setBackgroundColor(bgColor);

            // MULTIPLY with white leaves each pixel as it was, so the arrow keeps its own colors.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);
            ivAngle.getDrawable().setColorFilter(filter);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {

        // Only on API 24 the height is first set to the space between the anchor's visible bottom
        // and the screen bottom. For example, a 1920px tall screen with the anchor ending at 400px
        // gives a 1520px popup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {

            if (anchor != null) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect
                        .bottom;
                setHeight(h);
            }

        }
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(this,anchor);
    }

    public void showAnchoredCenter(View anchor) {
        // Measuring first gives the content's width before the popup is shown, and the x offset
        // below needs that width.
        getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        // The x offset is -contentWidth + anchorWidth/2 + 25dp. With content 300px, anchor 100px
        // and 25dp at 50px this is -200, so the popup's right edge sits 50px past the anchor's
        // center.
        PopupWindowCompat.showAsDropDown(
                this,
                anchor,
                -getContentView().getMeasuredWidth() + anchor.getMeasuredWidth() / 2 + DensityUtil.dpToPx(context, 25),
                0,
                Gravity.START);

        final WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
        // Dims the whole activity window while the popup is up.
        attrs.alpha = 0.7f;
        context.getWindow().setAttributes(attrs);

        // This replaces any earlier dismiss listener, and setting another one later would drop the
        // alpha restore.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
                attrs.alpha = 1f;
                context.getWindow().setAttributes(attrs);
            }
        });
    }

    private static int toMeasureSpec(int size) {
        // WRAP_CONTENT maps to UNSPECIFIED so the content measures at its natural size; any other
        // value is taken as an exact size.
        int spec = (size == ViewGroup.LayoutParams.WRAP_CONTENT)
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), spec);
    }
}
