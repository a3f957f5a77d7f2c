/*
 * Image view that crops its picture to the largest circle that fits in the view, centred.
 */
package com.drabetro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable there is nothing to clip, so the normal drawing is used.
        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The path is rebuilt on each draw so size changes are picked up; reusing one object
        // avoids allocating in onDraw.
        clipPath.reset();
        // The radius is half the shorter side, so a 100×80 view gets a circle of radius 40 centred
        // at (50, 40).
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this image, so later drawing on the same canvas is
        // not affected.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
