/*
 * Produces a Picasso Transformation that replaces each loaded bitmap with a rounded or oval copy
 * made through RoundedDrawable. The setters fill the builder's two fields in any order. build()
 * captures their values at that moment, so later setter calls affect only transformations built
 * afterwards.
 */
package com.solrivex.sport.common.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Builds a Picasso transformation that rounds the loaded image's corners, or makes it an oval.
 */
public class RoundedTransformationBuilder {
    private float cornerRadius;
    private boolean oval;

    public RoundedTransformationBuilder cornerRadiusDp(float radius) {
        // Converts dp to pixels with the system density: 8 at density 2.0 gives 16.
        cornerRadius = radius * Resources.getSystem().getDisplayMetrics().density;
        return this;
    }

    public RoundedTransformationBuilder cornerRadius(float radius) {
        cornerRadius = radius;
        return this;
    }

    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public Transformation build() {
        final float radius = cornerRadius;
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap result = RoundedDrawable.fromBitmap(source).setCornerRadius(radius).setOval(isOval).toBitmap();
                // Picasso wants the source recycled once a new bitmap replaces it.
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // Includes both settings so that Picasso keeps differently shaped results of one
                // image apart.
                return "rounded r=" + radius + " oval=" + isOval;
            }
        };
    }
}
