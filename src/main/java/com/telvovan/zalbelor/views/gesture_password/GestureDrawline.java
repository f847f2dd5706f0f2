/*
 * Tracks one finger stroke at a time and turns it into a string of point digits in path, which the
 * touch handling, finish and onDraw share. A stroke starts on ACTION_DOWN and grows on each move
 * that enters an unused point. On ACTION_UP it goes to finish, which picks the listener callback.
 * The finished drawing stays on screen until clearDrawline, which disables touches and then clears
 * path after a delay through the clearPath runnable.
 */
package com.telvovan.zalbelor.views.gesture_password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telvovan.zalbelor.helper.MoneyFormat;

/**
 * The gesture pad: nine points in a 3x3 grid (numbered 1 to 9); a finger drawn across them gives
 * the points it passed, as digits. When verifying, a drawing of at least 4 points is checked
 * against the stored password (kept as MoneyFormat.encode of the digits); anything else goes to
 * onGestureCodeInput.
 */
public class GestureDrawline extends View {

    /** Told of each finished drawing. */
    public interface OnGestureCodeListener {
        void onGestureCodeInput(String input);

        void checkedSuccess();

        void checkedFail();
    }

    /**
     * For example, in verify mode "123" (3 points) goes to onGestureCodeInput, while "1235" is
     * encoded and compared.
     */
    private static final int MIN_POINTS = 4;

    private final boolean isVerify;
    private final String passWord;
    private final OnGestureCodeListener listener;
    /**
     * Holds the digits '1' to '9', each at most once, in the order the finger reached them. Every
     * point is one character, so indexOf of a digit tells whether that point was used.
     */
    private final StringBuilder path = new StringBuilder();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;
    private boolean drawing;
    /**
     * The runnable is stored once so that removeCallbacks in onTouchEvent can match the exact
     * Runnable that clearDrawline posted; a fresh method reference would be a different object and
     * would not be removed.
     */
    private final Runnable clearPath = this::clearPath;

    public GestureDrawline(Context context, boolean isVerify, String passWord, OnGestureCodeListener listener) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.listener = listener;
        pointPaint.setColor(0xFF2096FE);
        linePaint.setColor(0xFF2096FE);
        linePaint.setStrokeWidth(6);
    }

    private float centerX(int index) {
        // index % 3 picks the column, placed at 1/6, 3/6 or 5/6 of the width. Index 5 is column 2,
        // at 5/6 of the width.
        return getWidth() * (index % 3 * 2 + 1) / 6f;
    }

    private float centerY(int index) {
        // index / 3 picks the row in the same way. Index 5 is row 1, at half the height.
        return getHeight() * (index / 3 * 2 + 1) / 6f;
    }

    /** The index (0-8) of the point under x, y, or -1. */
    private int pointAt(float x, float y) {
        // The hit radius is twice the drawn circle's radius (min/16 in onDraw), so a touch counts
        // a little outside the visible ring. The first index whose circle contains the point wins.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) < radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false while disabled leaves the whole gesture unconsumed, so no stroke
            // starts during a pending clear.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If setEnabled(true) came from outside before a scheduled clear ran, this cancels
                // the clear so it cannot wipe the new stroke.
                removeCallbacks(clearPath);
                path.setLength(0);
                drawing = true;
                // fall through: the first point may be under the finger
            case MotionEvent.ACTION_MOVE:
                int index = pointAt(touchX, touchY);
                // A point is added only the first time the finger enters it; passing back over it
                // adds nothing.
                if (index >= 0 && path.indexOf(String.valueOf(index + 1)) < 0) {
                    path.append(index + 1);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // path is not cleared here, so the finished stroke stays drawn until clearDrawline
                // or the next ACTION_DOWN.
                finish(path.toString());
                break;
            default:
                break;
        }
        // The view is redrawn on every event, including moves that add no point, so the trailing
        // line follows the finger.
        invalidate();
        return true;
    }

    private void finish(String input) {
        if (input.isEmpty()) {
            // A tap that touched no point reports nothing.
            return;
        }
        if (isVerify && input.length() >= MIN_POINTS) {
            // The digits are compared only after MoneyFormat.encode, so passWord must hold the
            // encoded form and not the plain digits.
            if (MoneyFormat.encode(input).equals(passWord)) {
                listener.checkedSuccess();
            } else {
                listener.checkedFail();
            }
        } else {
            listener.onGestureCodeInput(input);
        }
    }

    /** Clears the drawing after delayMillis; no drawing is taken until then. */
    public void clearDrawline(long delayMillis) {
        // Disabling the view first makes onTouchEvent reject touches until clearPath enables it
        // again.
        setEnabled(false);
        postDelayed(clearPath, delayMillis);
    }

    private void clearPath() {
        path.setLength(0);
        setEnabled(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        for (int i = 0; i < 9; i++) {
            pointPaint.setStyle(path.indexOf(String.valueOf(i + 1)) >= 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), radius, pointPaint);
        }
        for (int i = 1; i < path.length(); i++) {
            // The digits '1' to '9' minus '1' give the indexes 0 to 8. For path "159" the lines
            // run from 0 to 4 and from 4 to 8, which is the main diagonal.
            int a = path.charAt(i - 1) - '1';
            int b = path.charAt(i) - '1';
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        // While the finger is down, a loose line runs from the last point to the finger's latest
        // position.
        if (drawing && path.length() > 0) {
            int last = path.charAt(path.length() - 1) - '1';
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
