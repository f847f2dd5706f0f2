/*
 * Draws a 3x3 pattern-lock grid as nine image children and turns a drag across them into a string
 * of node ids 1 to 9. Style attributes are read once at construction. Layout either centres
 * fixed-size nodes in equal thirds or shares out the space left after padding and spacing. Touch
 * events append newly hit nodes to an ordered list, optionally inserting a skipped middle node,
 * and onDraw strokes lines between their centres plus one to the pointer. On lift, input locks and
 * the joined ids go to the listener; reset(), called directly or by the setErrorNodes() timer,
 * unlocks it.
 */
package com.gesturepsd;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends ViewGroup {

    /**
     * Nodes in the order they were hit; only inactive nodes are added, so a node appears at most
     * once.
     */
    private List<NodeView> nodes = new ArrayList<>();
    private Paint linePaint;

    /**
     * Cleared on finger lift so a finished pattern stays frozen until reset().
     */
    private boolean inputEnabled = true;
    /**
     * Last touch point, the loose end of the line drawn from the last node.
     */
    private float pointerX;
    private float pointerY;

    private OnFinishCallBack finishListener;

    /**
     * Reused for every finished pattern; its length is set to 0 before each result is built.
     */
    private StringBuilder inputBuffer = new StringBuilder();

    /* attributes */

    private Drawable nodeDrawable;
    private Drawable nodeOnDrawable;
    private Drawable nodeErrorDrawable;
    private float nodeSize;
    private float nodeAreaExpand;
    private int nodeOnAnim;

    private int lineColor;
    private int errorLineColor;
    private float lineWidth;

    private float padding;
    private float spacing;
    private boolean autoLink;

    private Vibrator vibrator;
    private boolean enableVibrate;
    private int vibrateTime;

    public Lock9View(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }


    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Lock9View(Context context, AttributeSet attrs,
                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // R.style.DefaultLock9View supplies any value that neither the XML nor the theme attribute
        // sets.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Lock9View, defStyleAttr, R.style.DefaultLock9View);

        nodeDrawable = a.getDrawable(R.styleable.Lock9View_lock9_nodeSrc);
        nodeOnDrawable = a.getDrawable(R.styleable.Lock9View_lock9_nodeOnSrc);
        nodeErrorDrawable = a.getDrawable(R.styleable.Lock9View_lock9_nodeErrorSrc);
        nodeSize = a.getDimension(R.styleable.Lock9View_lock9_nodeSize, 0);
        nodeAreaExpand = a.getDimension(R.styleable.Lock9View_lock9_nodeAreaExpand, 0);
        nodeOnAnim = a.getResourceId(R.styleable.Lock9View_lock9_nodeOnAnim, 0);

        lineColor = a.getColor(R.styleable.Lock9View_lock9_lineColor, Color.argb(0, 0, 0, 0));
        errorLineColor = a.getColor(R.styleable.Lock9View_lock9_errorLineColor, Color.argb(0, 0, 0, 0));
        lineWidth = a.getDimension(R.styleable.Lock9View_lock9_lineWidth, 0);
        padding = a.getDimension(R.styleable.Lock9View_lock9_padding, 0);
        spacing = a.getDimension(R.styleable.Lock9View_lock9_spacing, 0);
        autoLink = a.getBoolean(R.styleable.Lock9View_lock9_autoLink, false);

        enableVibrate = a.getBoolean(R.styleable.Lock9View_lock9_enableVibrate, false);
        // Vibration length in milliseconds, 20 when unset.
        vibrateTime = a.getInt(R.styleable.Lock9View_lock9_vibrateTime, 20);

        // Every value has been copied into fields above, so the array can be returned to the pool
        // here.
        a.recycle();

        // The vibrator is only fetched when vibration is enabled and the view is not in a layout
        // preview.
        if (enableVibrate && !isInEditMode()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);

        // init children
        for (int i = 0; i < 9; i++) {
            // Child index i holds id i + 1, so getChildAt(id - 1) maps an id back to its node in
            // setActiveNodes, setErrorNodes and findLinkNode.
            addView(new NodeView(getContext(), i + 1));
        }

        // ViewGroup skips onDraw by default; clearing the flag lets the connecting lines be drawn.
        setWillNotDraw(false);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the width spec alone, so the view is square and the height spec is
        // ignored.
        int size = measureSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private int measureSize(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // An UNSPECIFIED spec leaves result at 0.
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are repositioned only when the bounds change.
        if (changed) {

            float chunk;

            if (nodeSize > 0) {
                // fix node size by specific number
                chunk = (r - l) / 3;

                // (r - l) / 3 divides ints before widening, and padding and spacing are ignored
                // here; e.g. width 301 gives chunk 100, and nodeSize 60 puts column 1 at left 100
                // + 20 = 120.
                for (int i = 0; i < 9; i++) {
                    NodeView child = (NodeView) getChildAt(i);
                    // Row-major order: index i sits at row i / 3, column i % 3.
                    int row = i / 3;
                    int col = i % 3;

                    int il = (int) (col * chunk + (chunk - nodeSize) / 2);
                    int it = (int) (row * chunk + (chunk - nodeSize) / 2);
                    int ir = (int) (il + nodeSize);
                    int ib = (int) (it + nodeSize);

                    child.layout(il, it, ir, ib);
                }

            } else {
                // split the space left after padding and spacing evenly
                chunk = (r - l - 2 * padding - 2 * spacing) / 3f;

                // E.g. width 300 with padding 15 and spacing 15 gives chunk (300 - 30 - 30) / 3 =
                // 80, so column 2 spans 15 + 2 * 95 = 205 to 285, leaving 15 on the right.
                for (int i = 0; i < 9; i++) {
                    NodeView child = (NodeView) getChildAt(i);
                    int row = i / 3;
                    int col = i % 3;

                    int il = (int) (padding + col * (chunk + spacing));
                    int it = (int) (padding + row * (chunk + spacing));
                    int ir = (int) (il + chunk);
                    int ib = (int) (it + chunk);

                    child.layout(il, it, ir, ib);
                }
            }


        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // reset color when redraw
                linePaint.setColor(lineColor);
            // There is no break above, so a down event falls through here and the first touch also
            // selects a node.
            case MotionEvent.ACTION_MOVE:
                // isEnabled() honours setEnabled(false); inputEnabled blocks input after a
                // finished pattern.
                if (inputEnabled && isEnabled()) {

                    pointerX = event.getX();
                    pointerY = event.getY();

                    NodeView nv = findNodeAt(pointerX, pointerY);
                    // Active nodes are skipped, so crossing a node again adds nothing.
                    if (nv != null && !nv.isActive()) {

                        // find previous
                        if (nodes.size() > 0 && autoLink) {
                            // With autoLink, a jump over a node, e.g. from 1 to 3, first adds the
                            // middle node 2 if it is still free, so the list reads 1, 2, 3.
                            NodeView prev = nodes.get(nodes.size() - 1);

                            NodeView linkTo = findLinkNode(prev, nv);
                            if (linkTo != null && !linkTo.isActive()) {
                                linkTo.setState(NodeView.STATE_ON);
                                nodes.add(linkTo);
                            }
                        }

                        // add current
                        nv.setState(NodeView.STATE_ON);
                        nodes.add(nv);
                    }

                    // Redrawing on every move keeps the pointer line under the finger.
                    if (nodes.size() > 0) {
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A lift with no node hit leaves input open for another try.
                if (inputEnabled && nodes.size() > 0) {
                    inputEnabled = false;
                    // lock the pointer at latest node's center
                    pointerX = nodes.get(nodes.size() - 1).getCenterX();
                    pointerY = nodes.get(nodes.size() - 1).getCenterY();

                    if (finishListener != null) {
                        inputBuffer.setLength(0);
                        for (NodeView nv : nodes) {
                            inputBuffer.append(nv.getNodeId());
                        }
                        // Ids are single digits joined in hit order, e.g. nodes 1, 5, 9 give
                        // "159".
                        finishListener.onFinish(inputBuffer.toString());
                    }
                }
                break;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }


    public void setActiveNodes(String ids) {
        for (int i = 0; i < ids.length(); i++) {
            // Each character must be a digit 1 to 9; a non-digit makes parseInt throw. Only images
            // change and the ordered list stays empty, so no lines are drawn.
            NodeView node = (NodeView) getChildAt(Integer.parseInt("" + ids.charAt(i)) - 1);
            node.setState(NodeView.STATE_ON);
        }
    }


    public void setErrorNodes(String ids, int errorTime) {
        for (int i = 0; i < ids.length(); i++) {
            NodeView node = (NodeView) getChildAt(Integer.parseInt("" + ids.charAt(i)) - 1);
            // The first error state also turns the shared line paint to the error colour.
            node.setState(NodeView.STATE_ERROR);
        }
        // 0 selects the 1500 ms default.
        int time = errorTime == 0 ? 1500 : errorTime;

        // Ticks do nothing; only onFinish matters, and it calls reset() after the delay.
        new CountDownTimer(time, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    /**
     * reset all nodes
     */
    public void reset() {
        nodes.clear();
        inputEnabled = true;
        // Setting STATE_NORMAL also clears node animations; the line colour goes back only on the
        // next ACTION_DOWN.
        for (int i = 0; i < getChildCount(); i++) {
            ((NodeView) getChildAt(i)).setState(NodeView.STATE_NORMAL);
        }
        // postInvalidate can be called from any thread, including the timer callback.
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // draw line
        for (int i = 1; i < nodes.size(); i++) {
            // One segment per consecutive pair of hit nodes, in hit order.
            NodeView src = nodes.get(i - 1);
            NodeView dst = nodes.get(i);
            canvas.drawLine(src.getCenterX(), src.getCenterY(), dst.getCenterX(), dst.getCenterY(), linePaint);
        }

        // draw pointer line
        if (nodes.size() > 0) {
            // Trailing segment from the last node to the pointer; after lift it has zero length.
            NodeView lastNode = nodes.get(nodes.size() - 1);
            canvas.drawLine(lastNode.getCenterX(), lastNode.getCenterY(), pointerX, pointerY, linePaint);
        }

    }


    /*----------------------------------------*\
          FIND
    \*----------------------------------------*/

    /**
     * Finds the node whose touch area, widened by the area expand, contains the point.
     *
     * @param x touch x
     * @param y touch y
     * @return NodeView, or null if no node is hit
     */
    private NodeView findNodeAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            NodeView nv = (NodeView) getChildAt(i);
            // nodeAreaExpand widens each box on all sides; where widened boxes overlap, the lowest
            // id wins because children are scanned in id order.
            if (x >= nv.getLeft() - nodeAreaExpand
                    && x < nv.getRight() + nodeAreaExpand
                    && y >= nv.getTop() - nodeAreaExpand
                    && y < nv.getBottom() + nodeAreaExpand) {
                return nv;
            }
        }
        return null;
    }

    /**
     * Links two nodes, and returns the found linked node, which
     * is the node between this two.
     * <p>
     * nodes may be swapped when making the find.
     *
     * @param a node a
     * @param b node b
     * @return NodeView, linked node, may be null
     */
    private NodeView findLinkNode(NodeView a, NodeView b) {
        // keep the larger id in a and the smaller one in b
        if (a.getNodeId() <= b.getNodeId()) {
            // After the swap b holds the smaller id, so each case checks one direction, e.g. 9
            // then 1 becomes b = 1, a = 9.
            NodeView c;
            c = a;
            a = b;
            b = c;
        }

        // case1: X - O - X
        if (b.getNodeId() % 3 == 1 && a.getNodeId() - b.getNodeId() == 2) {
            // Ends of one row (b is 1, 4 or 7); the middle has id b + 1, which is child index b.
            return (NodeView) getChildAt(b.getNodeId());
        }

        // case2: X
        //        O
        //        X
        else if (b.getNodeId() <= 3 && a.getNodeId() - b.getNodeId() == 6) {
            // Ends of one column; the middle has id b + 3, child index b + 2, e.g. 2 and 8 give
            // node 5.
            return (NodeView) getChildAt(b.getNodeId() + 2);
        }

        // case3: O - X
        //        X - O
        else if ((b.getNodeId() == 1 && a.getNodeId() == 9)
                || (b.getNodeId() == 3 && a.getNodeId() == 7)) {
            // Opposite corners on either diagonal pass through the centre node 5 at index 4.
            return (NodeView) getChildAt(4);
        }

        // Adjacent nodes and other jumps have no node between them.
        return null;
    }

    /*----------------------------------------*\
          NODE VIEW
    \*----------------------------------------*/

    /**
     * Children 9 node view.
     */
    private class NodeView extends ImageView {
        public static final int STATE_NORMAL = 1;
        public static final int STATE_ON = 2;
        public static final int STATE_ERROR = 3;

        private int id;
        /**
         * 0 matches no state constant, so the first setState call always applies.
         */
        private int state = 0;

        public NodeView(Context context, int NodeId) {
            super(context);
            this.id = NodeId;
            setImageDrawable(nodeDrawable);
        }

        public boolean isActive() {
            return state == STATE_ON || state == STATE_ERROR;
        }

        public void setState(int newState) {
            // Repeated states return early, so animation and vibration run once per change.
            if (newState == state) return;

            state = newState;

            switch (state) {
                case STATE_NORMAL:
                    setImageDrawable(nodeDrawable);
                    break;
                case STATE_ON:
                    setImageDrawable(nodeOnDrawable);
                    break;
                case STATE_ERROR:
                    // The paint is shared, so this recolours every line of the pattern.
                    linePaint.setColor(errorLineColor);
                    setImageDrawable(nodeErrorDrawable);
                    break;
            }

            // start anim
            if (nodeOnAnim != 0) {
                // Active states replay nodeOnAnim; going back to normal clears it.
                if (isActive()) {
                    this.startAnimation(AnimationUtils.loadAnimation(getContext(), nodeOnAnim));
                } else {
                    this.clearAnimation();
                }
            }

            // vibrate
            if (enableVibrate && isActive()) {
                vibrator.vibrate(vibrateTime);
            }
        }

        public int getCenterX() {
            // Layout bounds are in parent coordinates, the same space as the touch points and the
            // drawn lines.
            return (getLeft() + getRight()) / 2;
        }

        public int getCenterY() {
            return (getTop() + getBottom()) / 2;
        }

        public int getNodeId() {
            return id;
        }

    }


    /**
     * set listener
     *
     * @param l callback to do things after draw.
     */
    public void setOnFinishListener(OnFinishCallBack l) {
        // Without a listener a lift still locks input but builds no result.
        finishListener = l;
    }


    /**
     * call back interface
     *
     * @see Lock9View#setOnFinishListener
     */
    public interface OnFinishCallBack {

        /**
         * result holds the ordered ids, e.g. "1235".
         */
        void onFinish(String result);
    }

}
