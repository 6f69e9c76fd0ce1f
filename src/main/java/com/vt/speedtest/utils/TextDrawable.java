/*
 * A Drawable that draws a single CharSequence with its own TextPaint. Each setter changes the
 * paint or the stored text and calls invalidateSelf() so the host redraws. draw() applies the
 * chosen alignment to the x position and puts the baseline where the glyphs sit centred
 * vertically. The intrinsic size comes from measuring the text and the font's line spacing.
 */
package com.vt.speedtest.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws one line of text, such as an icon font glyph, centred vertically in its
 * bounds. The text size is in sp.
 */
public class TextDrawable extends Drawable {

    private final Context mContext;
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    /**
     * Layout.Alignment is mapped onto Paint.Align only inside draw(); ALIGN_NORMAL draws from the
     * left edge.
     */
    private Layout.Alignment mAlignment = Layout.Alignment.ALIGN_NORMAL;

    public TextDrawable(Context context) {
        mContext = context;
    }

    public void setText(CharSequence text) {
        // A null text becomes empty, so draw and measure see a length of 0 and draw nothing.
        mText = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextSize(float size) {
        // Converts sp to pixels with the display's scaled density, so the size follows the user's
        // font-size setting.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                mContext.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        mAlignment = alignment;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float x = bounds.left;
        // With CENTER or RIGHT the paint anchors the text at x, so x must be the centre or the
        // right edge to match.
        if (mAlignment == Layout.Alignment.ALIGN_CENTER) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            x = bounds.exactCenterX();
        } else if (mAlignment == Layout.Alignment.ALIGN_OPPOSITE) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = bounds.right;
        } else {
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        // Ascent is negative and descent positive. With ascent −30 and descent 8 the baseline goes
        // 11 px below the centre, which centres the glyph box.
        float y = bounds.exactCenterY() - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(mText, 0, mText.length(), x, y, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounded up so the reported width never clips the last pixel column.
        return (int) Math.ceil(mPaint.measureText(mText, 0, mText.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        // With a null argument this returns the font's recommended line spacing in pixels.
        return mPaint.getFontMetricsInt(null);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since only the glyph pixels are painted and the rest of the bounds stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
