/*
 * In its static initializer, builds a "detectorOptions" FieldDescriptor through HtmlBuilder with
 * tags 1 to 3, and exposes a singleton ObjectEncoder whose encode cannot succeed.
 */
package app.barcode.internal;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class DetectorOptionsEncoder implements ObjectEncoder {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("detectorOptions");
        IntEncoding encoding = IntEncoding.DEFAULT;
        // Calls nest inside out: tag 1 is passed with "errorCode", tag 2 with "durationMs", and
        // completeField ends the chain with tag 3, each using IntEncoding.DEFAULT.
        HtmlBuilder.completeField(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "errorCode"), "durationMs"));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Failure order: throwCastIfNotNull on value, then ClassCastException for a target that is
        // not an ObjectEncoderContext, else the NullPointerException from throw null.
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
