/*
 * Singleton Firebase ObjectEncoder. Its static initializer chains numbered field descriptors
 * through the HtmlBuilder helpers, starting from a builder named "category".
 */
package app.barcode.internal;

import app.scheduling.AndroidUtils;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class CategoryEncoder implements ObjectEncoder {
    public static final CategoryEncoder INSTANCE = new CategoryEncoder();

    static {
        // The nested calls run innermost first. Each call gets the next tag number (1 to 4),
        // IntEncoding.DEFAULT and the previous result, and chainField also gets a name.
        HtmlBuilder.finishField(4, IntEncoding.DEFAULT, HtmlBuilder.chainField(3, IntEncoding.DEFAULT, HtmlBuilder.chainField(2, IntEncoding.DEFAULT, HtmlBuilder.chainField(1, IntEncoding.DEFAULT, FieldDescriptor.builder("category"), "classificationConfidence"), "trackingId"), "labelCount"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        // The output must be an ObjectEncoderContext, or the cast throws ClassCastException.
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
