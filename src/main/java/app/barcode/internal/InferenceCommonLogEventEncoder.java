/*
 * Sets up an "inferenceCommonLogEvent" descriptor through HtmlBuilder with tags 1 to 4, the first
 * three passed with detectorOptions, imageInfo and detectedFaces, and exposes a singleton encoder
 * that never completes normally.
 */
package app.barcode.internal;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class InferenceCommonLogEventEncoder implements ObjectEncoder {
    public static final InferenceCommonLogEventEncoder INSTANCE = new InferenceCommonLogEventEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("inferenceCommonLogEvent");
        IntEncoding encoding = IntEncoding.DEFAULT;
        HtmlBuilder.completeField(4, encoding, HtmlBuilder.addFieldThen(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "detectorOptions"), "imageInfo"), "detectedFaces"));
    }

    @Override
    public final void encode(Object value, Object target) {
        // Failure order: throwCastIfNotNull on value, then ClassCastException if target is not an
        // ObjectEncoderContext, else NullPointerException from throw null.
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
