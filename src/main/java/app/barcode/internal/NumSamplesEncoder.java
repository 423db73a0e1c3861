package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class NumSamplesEncoder implements ValueEncoder {
    public static final NumSamplesEncoder INSTANCE = new NumSamplesEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("numSamples");
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Field numbers follow the nesting, innermost first: errorCode is 1, metricResults is 2,
        // and the completed key gets 3. The key is not kept.
        HtmlBuilder.completeField(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "errorCode"), "metricResults"));
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
