/*
 * Draws a bitmap through a BitmapShader inside the drawable's bounds, clipped to an oval or a
 * rounded rectangle. The builder-style setters return this for chaining. toBitmap renders that
 * shape into a new bitmap.
 */
package com.solrivex.sport.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn with rounded corners, or as an oval.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Anti-aliasing smooths the curved edge.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 by default, which draws square corners.
     */
    private float cornerRadius;
    private boolean oval;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The shader has no matrix, so the bitmap is not scaled to the bounds; outside it, CLAMP
        // repeats the edge pixels.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Starts at the bitmap's size, so the shape covers exactly the picture.
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // The oval fills the bounds and ignores cornerRadius.
        if (oval) {
            canvas.drawOval(rect, paint);
        } else {
            // The radius is in pixels; on a 100 by 100 bitmap a radius of 50 draws a circle.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * The drawing at the bitmap's own size, on a transparent ground.
     */
    public Bitmap toBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Resets the bounds to the bitmap's size, so any bounds set earlier are lost.
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        draw(new Canvas(result));
        return result;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter go through the paint, so they apply to every later draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, since the cut-away corners are transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
