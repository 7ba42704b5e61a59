/**
 * Stand-in for ShapeView's ShapeDrawableBuilder: collects solid colour, corner radius, stroke and
 * shadow, and intoBackground() sets the resulting drawable as the view's background. The shadow
 * is drawn as a rounded band of the shadow colour, shadowSize wide, around the shape.
 */
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor;
    private float mRadius;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mShadowColor;
    private int mShadowSize;

    /**
     * Unlike the library's builder, nothing is read from XML attributes here, so every value stays
     * zero until its setter runs.
     */
    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setShadowColor(int color) {
        mShadowColor = color;
        return this;
    }

    public ShapeDrawableBuilder setShadowSize(int size) {
        mShadowSize = size;
        return this;
    }

    public void intoBackground() {
        mView.setBackground(build());
    }

    private Drawable build() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(mSolidColor);
        shape.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            shape.setStroke(mStrokeWidth, mStrokeColor);
        }
        if (mShadowSize <= 0 || mShadowColor == 0) {
            return shape;
        }
        // The library blurs its shadow; this stub paints a flat band of solid colour instead.
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(mShadowColor);
        shadow.setCornerRadius(mRadius + mShadowSize);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{shadow, shape});
        layers.setLayerInset(1, mShadowSize, mShadowSize, mShadowSize, mShadowSize);
        return layers;
    }
}
