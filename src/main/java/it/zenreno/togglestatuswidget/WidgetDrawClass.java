/*
 * Renders widget icons as bitmaps and places them into RemoteViews image views. Each draw* method
 * reads the shared static flags and passes them to a get* builder. The builder decodes a raster
 * resource, or loads a VectorAsset when decoding yields null. It recolors the image according to
 * colorStyle and scales it to a square whose side comes from a dp height. Recoloring works through
 * Utils.replaceBitmapColor swaps, a bottom bar, a flood fill, a whole-bitmap tint, or vector path
 * fills in WidgetDrawVector. Date images are built from digit drawables tiled on a fixed 680x512
 * canvas before scaling.
 */
package it.zenreno.togglestatuswidget;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import java.util.LinkedList;

import vector.VectorAsset;

public final class WidgetDrawClass {

    /**
     * Shared switch read by drawBitmapColorOnOff, drawBitmapFloodFill, drawBitmapOnlyBaseColor and
     * getDateImageResource. When set, colorSame is replaced by WidgetUtils.getThemeAccentColor's
     * result, and colorStyle 0 and 2 are promoted to 1 and 3. Because it is static, one setting
     * applies to every widget drawn in the process.
     */
    static boolean isDayNightColors;
    /**
     * Read only by drawBitmapColorOnOff and drawBitmapFloodFill. When true and isDayNightColors is
     * false, the icon is tinted with the single on or off color instead of being styled by
     * colorStyle.
     */
    static boolean isDrawIconsWithOnOffColors;

    private WidgetDrawClass() {

        // Throwing keeps the class from being instantiated even through reflection; every member
        // is static.
        throw new RuntimeException("Utility Class");
    }

    // Scanline flood fill: replaces the area of targetColor connected to pt with replacementColor
    private static void FloodFill(Bitmap bmp, Point pt, int targetColor, int replacementColor) {

        // Queue of seed points, one per run of target-colored pixels found above or below a filled
        // span. Each poll restarts the scan from a seed, and the loop ends once the queue is
        // empty. pt must lie inside the bitmap and the bitmap must be mutable, or getPixel or
        // setPixel throws.
        LinkedList<Point> q = new LinkedList<>();

        int w = bmp.getWidth();
        int h = bmp.getHeight();

        int p_x;
        int p_y;
        boolean spanN;
        boolean spanS;

        // Equal colors have to be skipped: filled pixels would still match targetColor, so the
        // same seeds would be queued again without end.
        if (targetColor != replacementColor) {

            do {

                p_x = pt.x;
                p_y = pt.y;

                spanN = false;
                spanS = false;

                // Walks left to the first pixel of this row's run, so the fill below covers the
                // whole span and not just the part right of the seed.
                while (p_x > 0 && bmp.getPixel(p_x - 1, p_y) == targetColor) {

                    p_x--;
                }

                // Fills rightward until the bitmap edge or a non-target pixel; pixels already set
                // to replacementColor also end the run.
                while (p_x < (w) && bmp.getPixel(p_x, p_y) == targetColor) {

                    bmp.setPixel(p_x, p_y, replacementColor);

                    // spanN records that the current run of target pixels in the row above already
                    // has a seed. It is cleared when that run breaks, so each later run above gets
                    // its own seed. Example: if the row above reads target, target, other, target
                    // along the span, two seeds are queued, at the first and fourth columns.
                    if (!spanN && p_y > 0 && bmp.getPixel(p_x, p_y - 1) == targetColor) {

                        q.add(new Point(p_x, p_y - 1));
                        spanN = true;

                    } else if (spanN && p_y > 0 && bmp.getPixel(p_x, p_y - 1) != targetColor) {

                        spanN = false;
                    }

                    // Same bookkeeping for the row below, bounded by h - 1.
                    if (!spanS && p_y < h - 1 && bmp.getPixel(p_x, p_y + 1) == targetColor) {

                        q.add(new Point(p_x, p_y + 1));
                        spanS = true;

                    } else if (spanS && p_y < h - 1 && bmp.getPixel(p_x, p_y + 1) != targetColor) {

                        spanS = false;
                    }

                    p_x++;
                }

                // poll returns null on an empty queue, which ends the do-while. Only the local pt
                // reference is reassigned; the caller's Point object is not written to.
                pt = q.poll();

            } while (pt != null);
        }
    }

    /**
     * Scales to width x height. For a non-square source with a square target, height is kept and
     * width follows the source ratio. Example: 200x100 into 50x50 gives ratio 100 / 50 = 2, so the
     * result is 100x50. keepRatio is passed on as Bitmap.createScaledBitmap's filter flag, so it
     * selects filtering and does not affect proportions. Null comes back only for null input.
     */
    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean keepRatio) {

        Bitmap bitmapScaled = null;

        if (bitmap != null) {

            if (bitmap.getWidth() != bitmap.getHeight() && width == height) {

                float ratio = (float) bitmap.getHeight() / (float) height;

                int newWidth = (int) ((float) bitmap.getWidth() / ratio);
                // Clamps to 1 because Bitmap.createScaledBitmap rejects zero sizes. Example: a
                // 10x400 source into 20x20 gives ratio 20 and width 0.5, which truncates to 0.
                if (newWidth <= 0) newWidth = 1;
                int newHeight = height;
                if (newHeight <= 0) newHeight = 1;

                bitmapScaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, keepRatio);

            } else {

                bitmapScaled = Bitmap.createScaledBitmap(bitmap, width, height, keepRatio);
            }
        }

        return bitmapScaled;
    }

    /**
     * Rasterizes a VectorAsset onto a new ARGB_8888 bitmap, using the same square-target rule as
     * createScaledBitmap so a non-square vector keeps its aspect. setBounds changes the passed
     * asset, and draw uses those bounds, so the asset fills the whole bitmap.
     */
    public static Bitmap createVectorScaledBitmap(VectorAsset drawable, int width, int height) {

        if (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight() && width == height) {

            float ratio = (float) drawable.getIntrinsicHeight() / (float) height;

            width = (int) ((float) drawable.getIntrinsicWidth() / ratio);
            if (width <= 0) width = 1;
            if (height <= 0) height = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Pushes the on/off icon into view id and passes both static flags through. A null result
     * leaves the view's current image in place.
     */
    public static void drawBitmapColorOnOff(int id, int idNormal, int idOn, int idOff, Context context, RemoteViews views, int mMinHeight,
                                     int colorSame, int colorOn, int colorOff, int colorStyle, boolean isEnabled, int idNormalColor) {

        Bitmap bitmapColor = getBitmapColorOnOff(idNormal, idOn, idOff, context, mMinHeight, colorSame, colorOn, colorOff,
                colorStyle, isEnabled, isDrawIconsWithOnOffColors, isDayNightColors, idNormalColor);

        if (bitmapColor != null) views.setImageViewBitmap(id, bitmapColor);
    }

    /**
     * Same as drawBitmapColorOnOff, but isAnimatorRunning picks the state and non-1..3 styles use
     * a flood-filled zone.
     */
    public static void drawBitmapFloodFill(int id, int idFloodFill, int idNormal, int idOn, int idOff, Context context, RemoteViews views, int mMinHeight,
                                    int colorSame, int colorOn, int colorOff, int colorStyle, int intValueZone, int intValueSample, boolean isAnimatorRunning) {

        Bitmap bitmapFloodFill = getBitmapFloodFill(idFloodFill, idNormal, idOn, idOff, context, mMinHeight, colorSame, colorOn, colorOff,
                colorStyle, intValueZone, intValueSample, isAnimatorRunning, isDrawIconsWithOnOffColors, isDayNightColors);

        if (bitmapFloodFill != null) views.setImageViewBitmap(id, bitmapFloodFill);
    }

    /**
     * Passes only isDayNightColors; a null bitmap leaves the view unchanged.
     */
    public static void drawBitmapOnlyBaseColor(int id, int idNormal, Context context, RemoteViews views, int mMinHeight,
                                        int colorSame, int colorStyle) {

        Bitmap bitmapColor = getBitmapOnlyBaseColor(idNormal, context, mMinHeight, colorSame, colorStyle, isDayNightColors);

        if (bitmapColor != null) views.setImageViewBitmap(id, bitmapColor);
    }

    /**
     * Unlike the other wrappers, this ignores both static flags, so colors follow colorStyle
     * alone.
     */
    public static void drawTwoTiledBitmaps(int id, int idFirst, int idSecond, Context context, RemoteViews views, int mMinHeight,
                                    int colorSame, int colorStyle, boolean isRightAlignment) {

        Bitmap bitmapSwitch = getTwoTiledBitmaps(idFirst, idSecond, context, mMinHeight, colorSame, colorStyle, isRightAlignment);

        if (bitmapSwitch != null) views.setImageViewBitmap(id, bitmapSwitch);
    }

    // Builds the icon bitmap for the on/off state, colored according to the color style
    public static Bitmap getBitmapColorOnOff(
            int idNormal, int idOn, int idOff, Context context, int mMinHeight, int colorSame, int colorOn, int colorOff,
            int colorStyle, boolean isEnabled, boolean isDrawIconsWithOnOffColors, boolean isDayNightColors, int idNormalColor) {

        // The single-color path runs only when day/night colors are off. It tints idNormalColor or
        // idNormal with colorOn or colorOff through getTintedBitmapFromResources. With fillOnOff
        // false, a vector resource gets only its base paths recolored.
        if (isDrawIconsWithOnOffColors && !isDayNightColors) {

            int idNormalSelected;
            int colorOnOff = isEnabled ? colorOn : colorOff;

            // 0 means no dedicated single-color resource, so idNormal is used instead.
            if (idNormalColor != 0) idNormalSelected = idNormalColor;
            else idNormalSelected = idNormal;

            return getTintedBitmapFromResources(idNormalSelected, context, mMinHeight, colorOnOff, false);

        } else { // colorSame

            if (isDayNightColors) {

                // The accent color replaces colorSame before any style check, so every later
                // branch uses it.
                colorSame = WidgetUtils.getThemeAccentColor(context, colorSame);

                // Day/night colors always recolor the base
                if (colorStyle == 0)
                    colorStyle = 1;
                else if (colorStyle == 2)
                    colorStyle = 3;
            }

            // Style 0 returns the on or off resource as drawn, only scaled, with no recoloring.
            if (colorStyle == 0) {

                return getBitmapFromResources(isEnabled ? idOn : idOff, context, mMinHeight);
            }

            // Converts dp to px with rounding: mMinHeight 40 at density 2.75 gives 40 * 2.75 + 0.5
            // = 110.5, truncated to 110. The value is clamped to 1 so scaling never gets a zero
            // size.
            int mHeight = (int) (mMinHeight * context.getResources().getDisplayMetrics().density + 0.5f);

            if (mHeight <= 0) mHeight = 1;

            // Styles outside 1 to 3, such as 4, start from idNormal and draw a state-colored bar
            // instead of swapping on/off colors. A null decode, as for a non-bitmap resource,
            // falls back to the vector renderer.
            if (colorStyle != 1 && colorStyle != 2 && colorStyle != 3) {

                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), idNormal);

                if (bitmap == null) {

                    return WidgetDrawVector.getBitmapVectorColorOnOff(idOn, idOff, context, colorOn, colorOff, isEnabled, mHeight,
                            colorSame, colorStyle);
                }

                // Decoded resources are immutable by default, so the ARGB_8888 copy is needed
                // before colors are replaced and before a Canvas can draw on it.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                // The call is skipped when colorSame already equals
                // Utils.getDefaultWidgetValues(3).
                if (colorSame != Utils.getDefaultWidgetValues(3)) {

                    Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(3), colorSame);
                }

                Canvas canvas = new Canvas(bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                if (isEnabled) {

                    paint.setColor(colorOn);

                } else {

                    paint.setColor(colorOff);
                }

                paint.setStyle(Paint.Style.FILL);

                // On/off bar at the bottom of the icon
                canvas.drawRect(0, height - 50, width, height, paint);

                // Scaling happens after the bar is drawn, so its 50 source rows shrink with the
                // icon. A 512-high source at mHeight 110 leaves about 50 * 110 / 512 ≈ 10 rows.
                return createScaledBitmap(bitmap, mHeight, mHeight, true);
            }

            // Styles 1 to 3 decode the on or off variant and swap colors in it. Style 1 changes
            // only the base, 2 only the on/off zone, and 3 both.
            Bitmap bitmap;

            if (isEnabled) {

                bitmap = BitmapFactory.decodeResource(context.getResources(), idOn);

            } else {

                bitmap = BitmapFactory.decodeResource(context.getResources(), idOff);
            }

            if (bitmap == null) {

                return WidgetDrawVector.getBitmapVectorColorOnOff(idOn, idOff, context, colorOn, colorOff, isEnabled, mHeight,
                        colorSame, colorStyle);

            } else {

                // Scaling comes before recoloring, so swaps and the day/night redraw work on
                // mHeight-sized pixels. A non-square source ends up mHeight high, with its width
                // taken from the source ratio.
                bitmap = createScaledBitmap(bitmap, mHeight, mHeight, true);

                if (bitmap != null) {

                    // Day/night only: the top region is drawn onto itself through an SRC_IN
                    // filter, so its visible pixels take colorSame while keeping their alpha.
                    if (isDayNightColors) {

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setColorFilter(new PorterDuffColorFilter(colorSame, PorterDuff.Mode.SRC_IN));

                        // Copies again because scaling can hand back the immutable decoded bitmap
                        // when no resize was needed, and Canvas needs a mutable one.
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        // Base area: upper 462/512 of the icon
                        int baseHeight = (int) (462.0f / (512.0f / mHeight));

                        // baseHeight is 462/512 of mHeight. For mHeight 110, 512 / 110 ≈ 4.65 and
                        // 462 / 4.65 ≈ 99.3, so rows 0 to 98 are redrawn and the rows below stay
                        // as they were.
                        Canvas canvas = new Canvas(bitmap);
                        Rect srcRect = new Rect(0, 0, mHeight - 1, baseHeight);
                        Rect dstRect = new Rect(0, 0, mHeight - 1, baseHeight);
                        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
                    }

                    // Style 2 keeps the base as decoded; other styles swap the default from index
                    // 3 for colorSame when the two differ.
                    if (colorStyle != 2 && colorSame != Utils.getDefaultWidgetValues(3)) {

                        Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(3), colorSame);
                    }

                    // Style 1 keeps the on/off zone. Otherwise the state's default, index 5 when
                    // on and 4 when off, is swapped for colorOn or colorOff.
                    if (colorStyle != 1) {

                        if (isEnabled) {

                            if (colorOn != Utils.getDefaultWidgetValues(5)) {

                                Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(5), colorOn);
                            }

                        } else if (colorOff != Utils.getDefaultWidgetValues(4)) {

                            Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(4), colorOff);
                        }
                    }
                }

                return bitmap;
            }
        }
    }

    /**
     * Follows the same flow as getBitmapColorOnOff, with isAnimatorRunning choosing on or off.
     * There are two differences: styles outside 1 to 3 flood-fill a zone of idNormal instead of
     * drawing a bar, and the day/night top redraw is skipped. The single-color path uses
     * idFloodFill with fillOnOff true, so vector on/off paths are tinted too.
     */
    public static Bitmap getBitmapFloodFill(
            int idFloodFill, int idNormal, int idOn, int idOff, Context context, int mMinHeight, int colorSame, int colorOn, int colorOff,
            int colorStyle, int intValueZone, int intValueSample, boolean isAnimatorRunning, boolean isDrawIconsWithOnOffColors, boolean isDayNightColors) {

        if (isDrawIconsWithOnOffColors && !isDayNightColors) {

            return getTintedBitmapFromResources(idFloodFill, context, mMinHeight, isAnimatorRunning ? colorOn : colorOff, true);

        } else { // colorSame

            if (isDayNightColors) {

                colorSame = WidgetUtils.getThemeAccentColor(context, colorSame);

                // Day/night colors always recolor the base
                if (colorStyle == 0)
                    colorStyle = 1;
                else if (colorStyle == 2)
                    colorStyle = 3;
            }

            if (colorStyle == 0) {

                return getBitmapFromResources(isAnimatorRunning ? idOn : idOff, context, mMinHeight);
            }

            int mHeight = (int) (mMinHeight * context.getResources().getDisplayMetrics().density + 0.5f);
            if (mHeight <= 0) mHeight = 1;

            if (colorStyle != 1 && colorStyle != 2 && colorStyle != 3) {

                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), idNormal);

                if (bitmap == null) {

                    return WidgetDrawVector.getBitmapVectorColorOnOff(idOn, idOff, context, colorOn, colorOff, isAnimatorRunning,
                            mHeight, colorSame, colorStyle);
                }

                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                if (colorSame != Utils.getDefaultWidgetValues(3)) {

                    Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(3), colorSame);
                }

                // (intValueZone, intValueSample) is a pixel of the unscaled bitmap, and its color
                // becomes the fill target. The filled zone is every pixel of exactly that color
                // connected to it. Coordinates outside the bitmap make getPixel throw.
                int colorOnOff = isAnimatorRunning ? colorOn : colorOff;

                // Fill the zone starting at the given point with the on/off color
                FloodFill(bitmap, new Point(intValueZone, intValueSample),
                        bitmap.getPixel(intValueZone, intValueSample), colorOnOff);

                // Scaling after the fill keeps the zone coordinates in source pixels.
                return createScaledBitmap(bitmap, mHeight, mHeight, true);
            }

            Bitmap bitmap;

            if (isAnimatorRunning) {

                bitmap = BitmapFactory.decodeResource(context.getResources(), idOn);

            } else {

                bitmap = BitmapFactory.decodeResource(context.getResources(), idOff);
            }

            if (bitmap == null) {

                return WidgetDrawVector.getBitmapVectorColorOnOff(idOn, idOff, context, colorOn, colorOff, isAnimatorRunning,
                        mHeight, colorSame, colorStyle);

            } else {

                bitmap = createScaledBitmap(bitmap, mHeight, mHeight, true);

                if (bitmap != null) {

                    if (colorStyle != 2 && colorSame != Utils.getDefaultWidgetValues(3)) {

                        Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(3), colorSame);
                    }

                    if (colorStyle != 1) {

                        if (isAnimatorRunning) {

                            if (colorOn != Utils.getDefaultWidgetValues(5)) {

                                Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(5), colorOn);
                            }

                        } else if (colorOff != Utils.getDefaultWidgetValues(4)) {

                            Utils.replaceBitmapColor(bitmap, Utils.getDefaultWidgetValues(4), colorOff);
                        }
                    }
                }

                return bitmap;
            }
        }
    }

    /**
     * Returns a square-height icon from a raster resource or, when BitmapFactory cannot decode it,
     * from a VectorAsset. Null comes back when neither loads.
     */
    public static Bitmap getBitmapFromResources(int idNormal, Context context, int mMinHeight) {

        int heightInPixels = (int) (mMinHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        if (heightInPixels <= 0) heightInPixels = 1;

        Bitmap bitmp = BitmapFactory.decodeResource(context.getResources(), idNormal);

        if (bitmp == null) {

            VectorAsset d = VectorAsset.load(context.getResources(), idNormal);

            if (d != null) {

                return createVectorScaledBitmap(d, heightInPixels, heightInPixels);
            }

        } else {

            // Goes through this class's createScaledBitmap, so a non-square raster keeps its
            // aspect ratio within the height.
            return createScaledBitmap(bitmp, heightInPixels, heightInPixels, true);
        }

        return null;
    }

    /**
     * Tints with one color when day/night is on, or when colorStyle is 1, 3 or 4 and colorSame
     * differs from the index-3 default. Otherwise the resource is only scaled. The
     * isDayNightColors parameter shadows the static field.
     */
    public static Bitmap getBitmapOnlyBaseColor(int idNormal, Context context, int mMinHeight, int colorSame, int colorStyle, boolean isDayNightColors) {

        int idNormalSelected = idNormal;

        if (isDayNightColors
                || ((colorStyle == 1 || colorStyle == 3 || colorStyle == 4)
                && colorSame != Utils.getDefaultWidgetValues(3))) {

            // fillOnOff false: the on/off paths of a vector keep their own color.
            return getTintedBitmapFromResources(idNormalSelected, context, mMinHeight,
                    isDayNightColors ? WidgetUtils.getThemeAccentColor(context, colorSame) : colorSame, false);

        } else {

            return getBitmapFromResources(idNormalSelected, context, mMinHeight);
        }
    }

    /**
     * Digits index dateImages directly, so 7 and 3 tile the drawables for 7 and 3. suffixDay -1
     * means a single digit, drawn alone by passing 0 as the second id; any digit outside 0 to 9
     * yields null. Reads the static isDayNightColors rather than taking it as a parameter.
     */
    public static Bitmap getDateImageResource(int prefixDay, int suffixDay, Context context, int widgetLayoutMinHeight,
                                               int colorSame, int colorStyle, boolean isRightAlignment) {

        int[] dateImages = {
                R.drawable.switch_date_time_0, R.drawable.switch_date_time_1, R.drawable.switch_date_time_2, R.drawable.switch_date_time_3,
                R.drawable.switch_date_time_4, R.drawable.switch_date_time_5, R.drawable.switch_date_time_6, R.drawable.switch_date_time_7,
                R.drawable.switch_date_time_8, R.drawable.switch_date_time_9
        };

        Bitmap bitmapSwitch = null;

        if (isDayNightColors) {

            colorSame = WidgetUtils.getThemeAccentColor(context, colorSame);

            if (colorStyle == 0)
                colorStyle = 1;
            else if (colorStyle == 2)
                colorStyle = 3;
        }

        if (suffixDay == -1) {

            if (prefixDay >= 0 && prefixDay <= 9) {

                bitmapSwitch = getTwoTiledBitmaps(dateImages[prefixDay], 0,
                        context, widgetLayoutMinHeight, colorSame, colorStyle, isRightAlignment);
            }

        } else {

            if (prefixDay >= 0 && prefixDay <= 9 && suffixDay >= 0 && suffixDay <= 9) {

                bitmapSwitch = getTwoTiledBitmaps(dateImages[prefixDay], dateImages[suffixDay],
                        context, widgetLayoutMinHeight, colorSame, colorStyle, isRightAlignment);
            }
        }

        return bitmapSwitch;
    }

    /**
     * Vectors have their base paths set to colorSame before rasterizing, plus the on/off path when
     * fillOnOff is true. Rasters are scaled and tinted as a whole: the tinted drawable is drawn
     * back onto its own bitmap, so fillOnOff has no effect there.
     */
    public static Bitmap getTintedBitmapFromResources(int idNormal, Context context, int mMinHeight, int colorSame, boolean fillOnOff) {

        int heightInPixels = (int) (mMinHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        // Width equals height, so the target is always square and createScaledBitmap fits
        // non-square sources.
        int widthInPixels = heightInPixels;

        if (heightInPixels <= 0) {

            heightInPixels = 1;
            widthInPixels = heightInPixels;
        }

        Bitmap bitmp = BitmapFactory.decodeResource(context.getResources(), idNormal);

        if (bitmp == null) {

            VectorAsset d = VectorAsset.load(context.getResources(), idNormal);

            if (d != null) {

                // These calls write fillColor on the loaded asset's elements in place, before it
                // is drawn.
                WidgetDrawVector.tintAllBasePaths(d, context, colorSame);

                if (fillOnOff) {

                    WidgetDrawVector.tintAllOnOffPaths(d, context, colorSame);
                }

                return createVectorScaledBitmap(d, heightInPixels, widthInPixels);
            }

        } else {

            bitmp = createScaledBitmap(bitmp, heightInPixels, widthInPixels, true);

            if (bitmp != null) {

                // A mutable ARGB_8888 copy is needed so the Canvas below can draw over it.
                Bitmap mutableBitmp = bitmp.copy(Bitmap.Config.ARGB_8888, true);

                Drawable wrappedDrawable = DrawableCompat.wrap(new BitmapDrawable(context.getResources(), mutableBitmp));

                DrawableCompat.setTint(wrappedDrawable, colorSame);

                Canvas wrappedCanvas = new Canvas(mutableBitmp);
                wrappedDrawable.setBounds(0, 0, wrappedCanvas.getWidth(), wrappedCanvas.getHeight());
                wrappedDrawable.draw(wrappedCanvas);

                return mutableBitmp;

            } else return null;
        }

        return null;
    }

    /**
     * Composes on a fixed 680x512 canvas. With a second id, the images fill the boxes 0-339 and
     * 340-679; with none, the single image goes right (340-679) or centered (170-509). Each image
     * is stretched to its box whatever its own size. The canvas is then scaled to the px height:
     * at 110, ratio 512 / 110 ≈ 4.65 and width 680 / 4.65 ≈ 146, giving 146x110.
     */
    public static Bitmap getTwoTiledBitmaps(int prefixDay, int suffixDay, Context context, int widgetLayoutMinHeight, int colorSame,
                                             int colorStyle, boolean isRightAlignment) {

        try {

            Bitmap bitmpFirstImage;
            Bitmap bitmpSecondImage;
            Bitmap bitmapSwitch;

            bitmpFirstImage = BitmapFactory.decodeResource(context.getResources(), prefixDay);
            // Only raster resources work here; an id that cannot be decoded returns null, with no
            // vector fallback.
            if (bitmpFirstImage == null) return null;

            bitmapSwitch = Bitmap.createBitmap(680, 512, Bitmap.Config.ARGB_8888);
            Canvas cs = new Canvas(bitmapSwitch);

            // Id 0, as getDateImageResource passes for one digit, or any non-positive value
            // selects the single-image layout.
            if (suffixDay > 0) {

                bitmpSecondImage = BitmapFactory.decodeResource(context.getResources(), suffixDay);
                if (bitmpSecondImage == null) return null;

                Drawable d1 = new BitmapDrawable(context.getResources(), bitmpFirstImage);
                Drawable d2 = new BitmapDrawable(context.getResources(), bitmpSecondImage);

                d1.setBounds(0, 0, 339, 512);
                d2.setBounds(340, 0, 679, 512);

                d1.draw(cs);
                d2.draw(cs);

            } else {

                Drawable d1 = new BitmapDrawable(context.getResources(), bitmpFirstImage);

                if (isRightAlignment) d1.setBounds(340, 0, 679, 512);
                else d1.setBounds(170, 0, 509, 512);

                d1.draw(cs);
            }

            int heightInPixels = (int) (widgetLayoutMinHeight * context.getResources().getDisplayMetrics().density + 0.5f);
            if (heightInPixels <= 0) heightInPixels = 1;

            bitmapSwitch = createScaledBitmap(bitmapSwitch, heightInPixels, heightInPixels, true);

            if (bitmapSwitch != null) {

                // Only styles 1, 3 and 4 tint, and the tint paints every visible pixel of the
                // composite with colorSame.
                if (colorStyle != 1 && colorStyle != 3 && colorStyle != 4) {

                    return bitmapSwitch;
                }

                Bitmap mutableBitmp = bitmapSwitch.copy(Bitmap.Config.ARGB_8888, true);

                Drawable wrappedDrawable = DrawableCompat.wrap(new BitmapDrawable(context.getResources(), mutableBitmp));

                DrawableCompat.setTint(wrappedDrawable, colorSame);

                Canvas wrappedCanvas = new Canvas(mutableBitmp);
                wrappedDrawable.setBounds(0, 0, wrappedCanvas.getWidth(), wrappedCanvas.getHeight());
                wrappedDrawable.draw(wrappedCanvas);

                return mutableBitmp;

            } else return null;

        } catch (Exception e) {

            // Any Exception while composing is logged through MyDebug.Log_d, and the method falls
            // through to return null; Errors are not caught.
            MyDebug.Log_d("_getTwoTiledBitmaps Exception__", String.valueOf(e));
        }

        return null;
    }
}
