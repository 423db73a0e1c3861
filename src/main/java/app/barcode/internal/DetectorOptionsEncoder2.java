/*
 * Singleton Firebase ObjectEncoder. Its static initializer chains numbered field descriptors
 * through the HtmlBuilder helpers, starting from a builder named "detectorOptions".
 */
package app.barcode.internal;

import app.scheduling.AndroidUtils;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class DetectorOptionsEncoder2 implements ObjectEncoder {
    public static final DetectorOptionsEncoder2 INSTANCE = new DetectorOptionsEncoder2();

    static {
        // The inner call adds tag 1 with the name errorCode, and finishField adds tag 2. Both use
        // IntEncoding.DEFAULT.
        HtmlBuilder.finishField(2, IntEncoding.DEFAULT, HtmlBuilder.chainField(1, IntEncoding.DEFAULT, FieldDescriptor.builder("detectorOptions"), "errorCode"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
