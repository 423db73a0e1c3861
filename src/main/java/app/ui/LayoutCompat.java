/*
 * Static forwarding helpers that apply settings to the layer at index 1 of a LayerDrawable and to
 * a StaticLayout.Builder, each making exactly one platform call with its arguments passed through
 * unchanged. A builder from createBuilder lays out text from index 0 up to end, and the setters
 * change that same builder in place, so they must run before the builder is built.
 */
package app.ui;

import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

public abstract class LayoutCompat {

    // sizes layer 1 of the drawable
    public static void setLayerSize(LayerDrawable LD, int width, int height) {
        LD.setLayerSize(1, width, height);
    }

    public static void setLayerGravityCenter(LayerDrawable LD) {
        LD.setLayerGravity(1, Gravity.CENTER);
    }

    public static StaticLayout.Builder createBuilder(CharSequence source, int end, TextPaint paint, int width) {
        // Start is fixed at 0, so end is both the exclusive end index and the number of characters
        // laid out; for example, end 5 on "Hello world" lays out "Hello".
        return StaticLayout.Builder.obtain(source, 0, end, paint, width);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }

    public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean includepad) {
        builder.setIncludePad(includepad);
    }


}
