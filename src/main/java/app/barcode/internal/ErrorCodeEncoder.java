/*
 * Builds an "errorCode" FieldDescriptor with a single tag 1 and IntEncoding.DEFAULT, and offers a
 * singleton encoder that only ever throws.
 */
package app.barcode.internal;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class ErrorCodeEncoder implements ObjectEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("errorCode");
        HtmlBuilder.completeField(1, IntEncoding.DEFAULT, builder);
    }

    @Override
    public final void encode(Object value, Object target) {
        // throwCastIfNotNull is applied to value first; a target other than ObjectEncoderContext
        // then gives ClassCastException, and any other path ends in NullPointerException from
        // throw null.
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
