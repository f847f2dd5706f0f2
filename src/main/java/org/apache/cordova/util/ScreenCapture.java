/*
 * Renders a web view onto a white bitmap sized to the full content height rather than the view
 * height.
 */
package org.apache.cordova.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * Draws a web view's whole page (not only the visible part) into a bitmap.
 */
public class ScreenCapture {

    public static Bitmap captureWebView(Context context, WebView webView) {
        // A view not yet laid out has width 0, so the display width is used in its place.
        int width = webView.getWidth() > 0 ? webView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // getContentHeight is in CSS pixels, and multiplying by density gives bitmap pixels, e.g.
        // 2000 × 3.0 = 6000.
        int height = Math.round(webView.getContentHeight() * context.getResources().getDisplayMetrics().density);
        if (height <= 0) {
            // Before content loads, the content height is 0; falling back to the view height, and
            // at least 1, keeps createBitmap from being given a zero size.
            height = Math.max(webView.getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted first so that areas the page leaves transparent come out white.
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }
}
