/*
 * In its static initializer, builds a "result" FieldDescriptor through HtmlBuilder with two tags,
 * and exposes a singleton ObjectEncoder whose encode cannot succeed.
 */
package app.barcode.internal;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class ResultEncoder implements ObjectEncoder {
    public static final ResultEncoder INSTANCE = new ResultEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("result");
        IntEncoding encoding = IntEncoding.DEFAULT;
        // The inner call passes tag 1 with "ok", and completeField finishes with tag 2, both using
        // IntEncoding.DEFAULT.
        HtmlBuilder.completeField(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "ok"));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Failure order: throwCastIfNotNull on value, ClassCastException for a target that is not
        // an ObjectEncoderContext, else NullPointerException from throw null.
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
