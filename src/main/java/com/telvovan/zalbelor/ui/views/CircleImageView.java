/*
 * Draws a bitmap clipped to a circle (imageType 0) or a rounded rectangle (imageType 1), with an
 * optional stroked border around it. Each image setter turns its input into a Bitmap and calls
 * updateShader. updateShader builds a clamped BitmapShader and works out the rectangles and radii
 * from the view size and border width. updateMatrix then scales and centres the bitmap inside the
 * inner rectangle, so onDraw only paints with values already computed. A call that reaches
 * updateShader before the constructor has finished sets pendingUpdate instead, and the constructor
 * runs that update at its end.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.telvovan.zalbelor.R;

/**
 * 圆形边框控件
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * The scale type is fixed: getScaleType always reports it, and setScaleType throws for any
     * other value.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    // 默认边框颜色
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#000000");

    /**
     * The area inside the border that the bitmap fills; the view bounds shrunk by borderWidth on
     * every side.
     */
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    //圆角边
    private RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = DEFAULT_BORDER_COLOR;// 边框颜色
    private int imageType;
    private int borderWidth = 0;// 边框宽

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Radius of the clipped image circle; outerRadius is half the shorter side of the view. Both
     * are used only for type 0.
     */
    private float imageRadius;// 图像的半径
    private float outerRadius;// 外圆半径大小
    private BitmapShader shader;
    private Bitmap bitmap;// 图像的bitmap
    /**
     * Corner radius of the image in pixels. The constructor replaces this with the styled
     * attribute, which also defaults to 20.
     */
    private int roundRadius = 20;
    private int innerRoundRadius;

    /**
     * initialized becomes true only at the end of the constructor; pendingUpdate records an
     * updateShader call that arrived before that point.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls the superclass directly, because this class's setScaleType override only validates
        // its argument and never stores it.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        // 获取自定义参数
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        // Attributes are read by their position in R.styleable.CircleImageView: 0 is colour, 1 is
        // width, 2 is type, 3 is corner radius.
        borderWidth = ta.getDimensionPixelSize(1, 0);
        borderColor = ta.getColor(0, DEFAULT_BORDER_COLOR);
        roundRadius = ta.getDimensionPixelSize(3, 20);
        imageType = ta.getInt(2, 0);
        ta.recycle();
        initialized = true;
        // Runs the update that an image setter deferred while the superclass constructor was
        // running.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * 更新绘制
     */
    private void updateShader() {
        if (!initialized) {
            pendingUpdate = true;
            return;
        }
        // With no bitmap the previous shader and geometry are kept as they are.
        if (bitmap == null) {
            return;
        }

        // CLAMP repeats the edge pixels past the bitmap, so a 1x1 bitmap made from a ColorDrawable
        // fills the whole shape.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        // Before layout the width and height are 0, so the geometry is empty; onSizeChanged calls
        // this method again once the real size is known.
        viewRect.set(0, 0, getWidth(), getHeight());//默认在0,0位置
        // Example: a 100x100 view with a border of 4 gives imageRect (4,4,96,96), which is 92
        // pixels wide.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        if (imageType == 0) {
            // With the same numbers, outerRadius is 50 and imageRadius is 46. onDraw centres the 4
            // px stroke at 48, so it covers 46 to 50 and meets the image edge.
            outerRadius = Math.min(viewRect.height() / 2, viewRect.width() / 2);
            imageRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);
        } else if (imageType == 1) {
            // The stroke is centred on borderRect, so insetting by half the width keeps the
            // stroke's outer edge on the view bounds. borderWidth / 2 is integer division. A
            // border of 4 with a radius of 20 gives an inset of 2 and an innerRoundRadius of 22.
            borderRect.set(borderWidth / 2, borderWidth / 2, viewRect.width() - borderWidth / 2, viewRect.height() - borderWidth / 2);
            innerRoundRadius = roundRadius + borderWidth / 2;
        }

        // Must come after the bitmap size and imageRect are set, because updateMatrix reads both.
        updateMatrix();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checks the view's drawable rather than the bitmap field.
        if (getDrawable() == null) {
            return;
        }
        if (imageType == 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius, imagePaint);
            if (borderWidth > 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius - borderWidth / 2, borderPaint);
            }
        } else if (imageType == 1) {
            canvas.drawRoundRect(imageRect, roundRadius, roundRadius, imagePaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(borderRect, innerRoundRadius, innerRoundRadius, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // For a BitmapDrawable this is the drawable's own bitmap; any other drawable is rendered
        // into a new bitmap.
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    private Bitmap loadBitmapFromUri(Uri uri) {
        Bitmap bm = null;
        if (uri != null) {
            try {
                bm = BitmapFactory.decodeFile(uri.getPath());
            } catch (OutOfMemoryError e) {
            }
        }
        return bm;
    }

    /**
     * 转换为Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                // No new bitmap is allocated for a BitmapDrawable.
                return ((BitmapDrawable) drawable).getBitmap();
            }
            try {
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(1, 1, DEFAULT_BITMAP_CONFIG);
                } else {
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no
                    // natural size, and createBitmap rejects sizes below 1, so each side is
                    // clamped to at least 1.
                    bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), DEFAULT_BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (OutOfMemoryError e) {
                // On out-of-memory the result is null, and updateShader then returns early.
                bitmap = null;
            }
        }
        return bitmap;
    }

    private void updateMatrix() {
        float dx = 0;
        float dy = 0;
        float scale;

        // Resets to identity so scale and translation from earlier layouts do not build up.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying, and scales so the bitmap covers imageRect
        // on both axes. Example: a 200x100 bitmap in a 92x92 rect gives 18400 > 9200, so scale is
        // 0.92, the scaled width is 184 and dx is -46, which crops the sides equally.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Rounds the offsets to whole pixels, then shifts by borderWidth so the image starts
        // inside the border.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * 自定义属性
     */
    public void setBorderColor(int colorId) {
        // Colour changes affect only the paint, so a redraw is enough and no geometry is
        // recomputed.
        if (colorId == borderColor) {
            return;
        }
        this.borderColor = colorId;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }


    /**
     * Width changes the rectangles, radii and matrix, so the full update runs.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateShader();
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * 设置Imagetype
     */
    public void setImageType(int imageType) {
        if (imageType == this.imageType) {
            return;
        }
        this.imageType = imageType;
        updateShader();
    }

    /**
     * 圆角弧度
     */
    public void setRoundRadius(int roundRadius) {
        if (roundRadius == this.roundRadius) {
            return;
        }
        this.roundRadius = roundRadius;
        updateShader();
    }

    public int getRoundRadius() {
        return this.roundRadius;
    }
}
