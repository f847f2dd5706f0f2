/*
 * Supplies an overlay view for a guide: getView inflates the given layout with no parent and puts
 * the given drawable into its iv_bg image, while the other getters report a fixed anchor code, a
 * fixed fit-position code and the offsets passed to the constructor.
 */
package com.telvovan.zalbelor.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.views.guideview.Component;

public class GuideBackgroundComponent implements Component {
    private ImageView backgroundImage;
    private int xOffset;
    private int yOffset;
    private int anchor = 4;
    private int layoutRes;
    private int imageRes;

    public GuideBackgroundComponent(int layoutRes, int imageRes,int xOffset,int yOffset){
        this.layoutRes=layoutRes;
        this.imageRes=imageRes;
        this.xOffset=xOffset;
        this.yOffset=yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(layoutRes, null);
        // backgroundImage is assigned only here, so it stays null until getView has run; each call
        // inflates a new view and repoints the field to that view's image.
        backgroundImage = view.findViewById(R.id.iv_bg);
        backgroundImage.setImageResource(imageRes);
        return view;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        // Constant fit-position code; unlike the offsets, it cannot be set through the
        // constructor.
        return 32;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
