package app.barcode.internal;

import app.scheduling.AndroidUtils;
import encoders.EncoderContext;
import encoders.FieldDescriptors;
import encoders.ValueEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

/**
 * Stateless; every caller can share INSTANCE.
 */
public final class ErrorCodeEncoder2 implements ValueEncoder {
    public static final ErrorCodeEncoder2 INSTANCE = new ErrorCodeEncoder2();

    static {
        // Registers a single field, numbered 1, under the name given to the builder.
        HtmlBuilder.finishField(1, IntEncoding.DEFAULT, FieldDescriptors.builder("errorCode"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        EncoderContext encoderContext = (EncoderContext) output;
        throw null;
    }
}
