package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class InferenceCommonLogEventEncoder implements ValueEncoder {
    public static final InferenceCommonLogEventEncoder INSTANCE = new InferenceCommonLogEventEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("inferenceCommonLogEvent");
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Field numbers follow the nesting, innermost first: detectorOptions is 1, imageInfo is 2,
        // detectedFaces is 3, and the completed key gets 4. Nothing is kept.
        HtmlBuilder.completeField(4, encoding, HtmlBuilder.addFieldThen(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "detectorOptions"), "imageInfo"), "detectedFaces"));
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
