/*
 * Draws an outlined box whose fill color can change at runtime while its border width and color
 * stay fixed. The constructor gets a box drawable and a border width from OutlinedBoxStyle, then
 * gives the drawable a stroke and a transparent fill and keeps it in boxDrawable. onDraw stretches
 * that drawable over the view's current size and paints it. setBackgroundColor swaps only the
 * drawable's fill and asks for a redraw.
 */
package it.zenreno.libs.supportutils.materialviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;


import java.util.Objects;

import com.google.android.material.shape.MaterialShapeDrawable;

import ui.OutlinedBoxStyle;

public class WidgetConfigColorBoxView extends View
{
    public final MaterialShapeDrawable boxDrawable;
    public int backgroundColor;
    public final float borderWidth;
    public final int borderColor;


    public WidgetConfigColorBoxView(Context context, 
            AttributeSet attrs) {
        super(context, attrs);

        borderWidth = OutlinedBoxStyle.getBorderWidth(context);
        boxDrawable = OutlinedBoxStyle.createBoxDrawable(context);
        // Starts transparent, so a freshly built view shows only its border until
        // setBackgroundColor is called.
        backgroundColor = context.getResources().getColor(
                android.R.color.transparent);

        borderColor = OutlinedBoxStyle.resolveColor(
                Color.argb(64, 128, 128, 128), context);

        ColorStateList fillColor = ColorStateList.valueOf(backgroundColor);
        // The stroke width is set on the drawable, and invalidateSelf gets it redrawn.
        boxDrawable.setStrokeWidth(borderWidth);
        boxDrawable.invalidateSelf();
        boxDrawable.setStrokeColor(ColorStateList.valueOf(borderColor));
        boxDrawable.setFillColor(fillColor);

        getWidth(); getHeight();

    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getWidth(); getHeight();

        // Bounds are reset on every draw, so the box follows any size change without a separate
        // size callback.
        boxDrawable.setBounds(0, 0, getWidth(), getHeight());
        boxDrawable.draw(canvas);

        getWidth(); getHeight();
        Integer.toHexString(borderColor);
    }


    /**
     * Does not call super, so the view's own background is left alone and the color goes into the
     * drawable's fill instead.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {

        Integer.toHexString(backgroundColor);

        this.backgroundColor = backgroundColor;

        ColorStateList fillColor = ColorStateList.valueOf(backgroundColor);
        float borderWidth = this.borderWidth;
        int borderColor = this.borderColor;
        boxDrawable.setStrokeWidth(borderWidth);
        boxDrawable.invalidateSelf();
        boxDrawable.setStrokeColor(ColorStateList.valueOf(borderColor));
        boxDrawable.setFillColor(fillColor);

        getWidth(); getHeight();
        // The drawable is painted only from onDraw and is not the view's background, so the view
        // itself must be invalidated for the new fill to show.
        invalidate();
    }


}
