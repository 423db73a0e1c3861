/*
 * Recolors named paths of VectorAsset drawables and rasterizes the result for on/off icons.
 * getBitmapVectorColorOnOff loads the asset for the current state and tints its base and on/off
 * paths according to colorStyle through the two tint helpers. It then draws the asset as a square
 * through WidgetDrawClass.createVectorScaledBitmap.
 */
package it.zenreno.togglestatuswidget;

import android.content.Context;
import android.graphics.Bitmap;

import vector.VectorAsset;
import vector.VectorElement;

final class WidgetDrawVector {

    private WidgetDrawVector() {

        throw new RuntimeException("Utility Class");
    }

    public static Bitmap getBitmapVectorColorOnOff(int id_one, int id_two, Context context, int color_one, int color_two,
                                            boolean isAnimatorRunning, int mHeight, int colorSame, int colorStyle) {

        VectorAsset drawable = VectorAsset.load(context.getResources(),
                isAnimatorRunning ? id_one : id_two);

        // A null from VectorAsset.load, when the chosen id is not a loadable vector, makes this
        // return null.
        if (drawable != null) {

            // && binds tighter than ||, so style 4 tints the base even when colorSame equals the
            // default, and style 2 never does.
            if (colorStyle != 2 && colorSame != Utils.getDefaultWidgetValues(3) || colorStyle == 4) {

                tintAllBasePaths(drawable, context, colorSame);
            }

            // Style 1 leaves the on/off path as drawn; an on/off color equal to the state's
            // default is also skipped.
            if (colorStyle != 1) {

                if (isAnimatorRunning) {

                    if (color_one != Utils.getDefaultWidgetValues(5)) {

                        tintAllOnOffPaths(drawable, context, color_one);
                    }

                } else {

                    if (color_two != Utils.getDefaultWidgetValues(4)) {

                        tintAllOnOffPaths(drawable, context, color_two);
                    }
                }
            }

            return WidgetDrawClass.createVectorScaledBitmap(drawable, mHeight, mHeight);

        } else return null;
    }

    /**
     * Looks up three base elements by names held in string resources and skips any that are
     * missing. fillColor is written on each element's state, so the asset itself changes.
     */
    public static void tintAllBasePaths(VectorAsset d, Context mContext, int colorSame) {

        VectorElement pathOne = (VectorElement) d.findElement(
                mContext.getString(R.string.drawable_vector_baseone_zone));

        if (pathOne != null) pathOne.state.fillColor = colorSame;

        VectorElement pathTwo = (VectorElement) d.findElement(
                mContext.getString(R.string.drawable_vector_basetwo_zone));

        if (pathTwo != null) pathTwo.state.fillColor = colorSame;

        VectorElement pathThree = (VectorElement) d.findElement(
                mContext.getString(R.string.drawable_vector_basethree_zone));

        if (pathThree != null) pathThree.state.fillColor = colorSame;
    }

    public static void tintAllOnOffPaths(VectorAsset d, Context mContext, int colorOnOff) {

        VectorElement pathOnOff = (VectorElement) d.findElement(
                mContext.getString(R.string.drawable_vector_onoff_zone));

        if (pathOnOff != null) pathOnOff.state.fillColor = colorOnOff;
    }
}
