package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class DetectorOptionsEncoder implements ValueEncoder {
    public static final DetectorOptionsEncoder INSTANCE = new DetectorOptionsEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("detectorOptions");
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Field numbers follow the nesting, innermost first: errorCode is 1, durationMs is 2, and
        // the completed key gets 3. The resulting key is not kept.
        HtmlBuilder.completeField(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "errorCode"), "durationMs"));
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
