package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class DetectorModeEncoder implements ValueEncoder {
    public static final DetectorModeEncoder INSTANCE = new DetectorModeEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("detectorMode");
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Field numbers follow the nesting, innermost first: streamModeSmoothingRatio is 1,
        // rawSizeMaskEnabled is 2, and the completed key gets 3. The result is not kept.
        HtmlBuilder.completeField(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "streamModeSmoothingRatio"), "rawSizeMaskEnabled"));
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
