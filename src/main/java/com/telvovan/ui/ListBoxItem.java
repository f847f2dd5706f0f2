/*
 * Builds a list row from an inflated layout that holds a title, a description, info text, an
 * optional left image and a right arrow. initView inflates the layout, reads the styled attributes
 * into fields, binds the child views and pushes each stored value through the public setters. It
 * then adds the inflated tree as this FrameLayout's child. Binding must come before the setters,
 * because they write straight into the views. The text setters hide a view when its string is null
 * or empty, the image setters hide it when the resource id is 0, and setHeight can force a fixed
 * pixel height at measure time.
 */
package com.telvovan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.res.R;
import com.telvovan.ui.decoration.DensityUtil;

public class ListBoxItem extends FrameLayout {

    private View contentView;
    private TextView titleView;
    private TextView descView;
    private TextView infoView;
    private ImageView arrowView;
    private ImageView leftImageView;
    private ConstraintLayout rootLayout;

    private String title;
    private String desc;
    private String info;
    private int titleColor;
    private int descColor;
    private int infoColor;
    private float titleSize;
    private float descSize;
    private float infoSize;
    private int rightArrowId;
    private int leftImageId;
    /**
     * Forced height in pixels; the default of 0 leaves measuring to FrameLayout.
     */
    private int height;

    public ListBoxItem(Context context) {
        super(context);

        initView(context, null);
    }

    public ListBoxItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public ListBoxItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context, AttributeSet attrs) {
        // Inflated without a parent, so the root's XML layout parameters are not applied; addView
        // later attaches it with this FrameLayout's default parameters.
        contentView = LayoutInflater.from(context).inflate(R.layout.wd_ui_list_box_item, null);

        // attributes
        readAttributes(context, attrs);

        // bind views
        bindViews();

        // apply
        applyAttributes(context);

        // add view
        addView(contentView);
    }

    private void bindViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        infoView = (TextView) contentView.findViewById(R.id.tv_info);
        arrowView = (ImageView) contentView.findViewById(R.id.iv_arrow);
        leftImageView = (ImageView) contentView.findViewById(R.id.iv_left);
        rootLayout = (ConstraintLayout) contentView.findViewById(R.id.layout_root);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as passed by the one-argument constructor, every value below falls back
        // to its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListBoxItem);
        title = typedArray.getString(R.styleable.ListBoxItem_wd_ui_text_title);
        desc = typedArray.getString(R.styleable.ListBoxItem_wd_ui_text_desc);
        info = typedArray.getString(R.styleable.ListBoxItem_wd_ui_text_info);

        // The defaults are opaque ARGB greys: 0xFF333333 for the title and the lighter 0xFF999999
        // for the description and info.
        titleColor = typedArray.getColor(R.styleable.ListBoxItem_wd_ui_text_title_color, 0xFF333333);
        descColor = typedArray.getColor(R.styleable.ListBoxItem_wd_ui_text_desc_color, 0xFF999999);
        infoColor = typedArray.getColor(R.styleable.ListBoxItem_wd_ui_text_info_color, 0xFF999999);

        // getDimension returns pixels, and the 16, 12 and 15 dp defaults go through
        // DensityUtil.dp2px, so the setters, which apply COMPLEX_UNIT_PX, receive pixels in both
        // cases.
        titleSize = typedArray.getDimension(R.styleable.ListBoxItem_wd_ui_text_title_size, DensityUtil.dp2px(context, 16.0F));
        descSize = typedArray.getDimension(R.styleable.ListBoxItem_wd_ui_text_desc_size, DensityUtil.dp2px(context, 12.0F));
        infoSize = typedArray.getDimension(R.styleable.ListBoxItem_wd_ui_text_info_size, DensityUtil.dp2px(context, 15.0F));

        // There is no left image by default (0 hides it), while the right arrow defaults to
        // wd_ui_default_arrow and stays visible unless an id of 0 is given.
        leftImageId = typedArray.getResourceId(R.styleable.ListBoxItem_wd_ui_img_left, 0);
        rightArrowId = typedArray.getResourceId(R.styleable.ListBoxItem_wd_ui_img_right, R.drawable.wd_ui_default_arrow);

        typedArray.recycle();
    }

    private void applyAttributes(Context context) {
        setTitle(title);
        setTitleColor(titleColor);
        setTitleSize(titleSize);

        setDesc(desc);
        setDescColor(descColor);
        setDescSize(descSize);

        setInfo(info);
        setInfoSize(infoSize);
        setInfoColor(infoColor);

        setRightArrowId(rightArrowId);
        setLeftImageId(leftImageId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first so the width is kept; a non-zero height then replaces only the
        // measured height and is also copied into rootLayout's layout params. Example: after
        // setHeight(120) the row measures 120 px tall whatever the height spec asks.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (height != 0) {
            setMeasuredDimension(getMeasuredWidth(), height);
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            params.height = height;
            rootLayout.setLayoutParams(params);
        }
    }

    /**
     * requestLayout leads to onMeasure, where the new value is applied; passing 0 stops later
     * overrides but leaves rootLayout's params at the last forced height.
     */
    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    public void setTitle(String title) {
        this.title = title;

        // A null or empty title hides the view and keeps its previous text; VdsAgent is told of
        // each visibility change, as in setDesc and setInfo.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(titleView, VISIBLE);
            titleView.setText(this.title);
        } else {
            titleView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(titleView, GONE);
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;

        if (!TextUtils.isEmpty(this.desc)) {
            descView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(descView, VISIBLE);
            descView.setText(this.desc);
        } else {
            descView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(descView, GONE);
        }
    }

    public void setInfo(String info) {
        this.info = info;

        if (!TextUtils.isEmpty(this.info)) {
            infoView.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(infoView, VISIBLE);
            infoView.setText(this.info);
        } else {
            infoView.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(infoView, GONE);
        }
    }

    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
        titleView.setTextColor(this.titleColor);
    }

    public void setDescColor(@ColorInt int descColor) {
        this.descColor = descColor;
        descView.setTextColor(this.descColor);
    }

    public void setInfoColor(@ColorInt int infoColor) {
        this.infoColor = infoColor;
        infoView.setTextColor(this.infoColor);
    }

    /**
     * The size is taken as pixels, not sp, which matches the getDimension values read from
     * attributes.
     */
    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);
    }

    public void setDescSize(float descSize) {
        this.descSize = descSize;
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.descSize);
    }

    public void setInfoSize(float infoSize) {
        this.infoSize = infoSize;
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.infoSize);
    }

    /**
     * Resource id 0 hides the image, and any other id shows it and loads that drawable;
     * setRightArrowId follows the same rule.
     */
    public void setLeftImageId(@DrawableRes int imageId) {
        this.leftImageId = imageId;

        if (leftImageId != 0) {
            leftImageView.setVisibility(VISIBLE);
            leftImageView.setImageResource(leftImageId);
        } else {
            leftImageView.setVisibility(GONE);
        }
    }

    public void setRightArrowId(@DrawableRes int resId) {
        this.rightArrowId = resId;

        if (rightArrowId != 0) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(rightArrowId);
        } else {
            arrowView.setVisibility(GONE);
        }
    }
}
