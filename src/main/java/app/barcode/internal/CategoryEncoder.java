package app.barcode.internal;

import app.scheduling.AndroidUtils;
import encoders.EncoderContext;
import encoders.FieldDescriptors;
import encoders.ValueEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

/**
 * Stateless; every caller can share INSTANCE.
 */
public final class CategoryEncoder implements ValueEncoder {
    public static final CategoryEncoder INSTANCE = new CategoryEncoder();

    static {
        // Nested calls evaluate innermost first, so fields 1 through 4 are registered in ascending
        // order.
        HtmlBuilder.finishField(4, IntEncoding.DEFAULT, HtmlBuilder.chainField(3, IntEncoding.DEFAULT, HtmlBuilder.chainField(2, IntEncoding.DEFAULT, HtmlBuilder.chainField(1, IntEncoding.DEFAULT, FieldDescriptors.builder("category"), "classificationConfidence"), "trackingId"), "labelCount"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        EncoderContext encoderContext = (EncoderContext) output;
        throw null;
    }
}
