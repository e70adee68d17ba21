/*
 * Stand-in for the SpinKit "Circle" spinner (com.github.ybq.android.spinkit), which no registry
 * serves: a drawable of twelve dots in a ring, fading round the ring.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Circle extends Drawable {

    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Circle() {
        paint.setColor(Color.WHITE);
    }

    /**
     * Draws one still frame. The SpinKit Circle animates its dots; this one does not.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float ring = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = ring / 6;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            paint.setAlpha(255 * (i + 1) / DOTS);
            canvas.drawCircle(bounds.exactCenterX() + (float) ((ring - dot) * Math.sin(angle)),
                    bounds.exactCenterY() - (float) ((ring - dot) * Math.cos(angle)), dot, paint);
        }
    }

    /**
     * The alpha passed in is ignored here, whereas SpinKit's sprites store it and apply it.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
