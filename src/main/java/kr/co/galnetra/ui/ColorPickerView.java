package kr.co.galnetra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * 색상 선택 View
 * <p>
 * A saturation/value square (left: white to the hue's colour, top to bottom: bright to black) and a
 * hue strip on its right (top to bottom: red, yellow, green, cyan, blue, magenta, red). The colour
 * follows the finger in the part where the touch began.
 * </p>
 */
public class ColorPickerView extends View {

    private static final int TRACK_NONE = 0;
    private static final int TRACK_SV = 1;
    private static final int TRACK_HUE = 2;

    // hue, saturation, value
    private final float[] mHsv = new float[] { 0f, 0f, 1f };

    private final Paint mSvPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mSvRect = new RectF();
    private final RectF mHueRect = new RectF();

    private final float mDensity;

    private int mTracking = TRACK_NONE;

    public ColorPickerView(Context context) {
        super(context);
        // Converts dp sizes below to pixels.
        mDensity = context.getResources().getDisplayMetrics().density;
        mMarkerPaint.setStyle(Paint.Style.STROKE);
        mMarkerPaint.setStrokeWidth(2 * mDensity);
    }

    /**
     * The alpha of color is dropped; getColor always returns an opaque colour.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, mHsv);
        updateSvShader();
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(mHsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 260dp wide by default, and the square as high as it is wide
        int width = resolveSize((int) (260 * mDensity), widthMeasureSpec);
        // Example: 260dp at density 2 is 520px wide, with an 86px strip and a 434px high square.
        int hueWidth = width / 6;
        int height = resolveSize(width - hueWidth, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float pad = 8 * mDensity;
        float hueWidth = w / 6f;
        mSvRect.set(pad, pad, w - hueWidth - pad, h - pad);
        // The strip starts 1.5 pads (12dp) right of the square and is inset by a full pad on the
        // right.
        mHueRect.set(w - hueWidth + pad / 2, pad, w - pad, h - pad);

        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops at 0, 60 … 360 degrees; the last one is red again to close the strip.
            hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
        }
        mHuePaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null,
                Shader.TileMode.CLAMP));
        updateSvShader();
    }

    // the square's colours depend on the hue
    private void updateSvShader() {
        // Before onSizeChanged the rect is empty. onSizeChanged calls this again, so setColor
        // before layout still takes effect.
        if (mSvRect.isEmpty()) {
            return;
        }
        int hueColor = Color.HSVToColor(new float[] { mHsv[0], 1f, 1f });
        Shader saturation = new LinearGradient(mSvRect.left, 0, mSvRect.right, 0, Color.WHITE,
                hueColor, Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0, mSvRect.top, 0, mSvRect.bottom, Color.WHITE,
                Color.BLACK, Shader.TileMode.CLAMP);
        // MULTIPLY combines both gradients: the top left stays white, the top right is the pure
        // hue, and the bottom edge is black.
        mSvPaint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mSvRect, mSvPaint);
        canvas.drawRect(mHueRect, mHuePaint);

        float markerRadius = 6 * mDensity;
        // dark marker on the light part of the square, light one on the dark part
        mMarkerPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        // x follows saturation, and y follows value inverted, so bright colours sit at the top.
        canvas.drawCircle(mSvRect.left + mHsv[1] * mSvRect.width(),
                mSvRect.top + (1f - mHsv[2]) * mSvRect.height(), markerRadius, mMarkerPaint);

        float hueY = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
        mMarkerPaint.setColor(Color.BLACK);
        canvas.drawRect(mHueRect.left, hueY - 2 * mDensity, mHueRect.right, hueY + 2 * mDensity,
                mMarkerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches from 8dp left of the strip count as hue, splitting the 12dp gap between
                // the two parts.
                if (x >= mHueRect.left - 8 * mDensity) {
                    mTracking = TRACK_HUE;
                } else {
                    mTracking = TRACK_SV;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (mTracking == TRACK_HUE) {
                    // A y outside the strip gives a hue below 0 or above 360, which is clamped
                    // next.
                    float hue = (y - mHueRect.top) / mHueRect.height() * 360f;
                    // 360 is red again: keep the strip's bottom at 359.9 so the marker stays there
                    mHsv[0] = Math.max(0f, Math.min(359.9f, hue));
                    updateSvShader();
                } else if (mTracking == TRACK_SV) {
                    // Dragging past an edge pins the marker to that edge.
                    mHsv[1] = clamp01((x - mSvRect.left) / mSvRect.width());
                    mHsv[2] = 1f - clamp01((y - mSvRect.top) / mSvRect.height());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = TRACK_NONE;
                return true;
        }
        // Other actions, such as extra pointers, go to View's default handling.
        return super.onTouchEvent(event);
    }

    private static float clamp01(float f) {
        return Math.max(0f, Math.min(1f, f));
    }
}
