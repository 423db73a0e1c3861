/*
 * Singleton Firebase ObjectEncoder. Its static initializer builds one field descriptor for
 * "errorCode" through HtmlBuilder.
 */
package app.barcode.internal;

import app.scheduling.AndroidUtils;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class ErrorCodeEncoder2 implements ObjectEncoder {
    public static final ErrorCodeEncoder2 INSTANCE = new ErrorCodeEncoder2();

    static {
        // The single descriptor gets tag 1 and IntEncoding.DEFAULT, with no chained fields.
        HtmlBuilder.finishField(1, IntEncoding.DEFAULT, FieldDescriptor.builder("errorCode"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        // The output must be an ObjectEncoderContext, or the cast throws ClassCastException.
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
