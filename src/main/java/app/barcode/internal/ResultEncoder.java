package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class ResultEncoder implements ValueEncoder {
    public static final ResultEncoder INSTANCE = new ResultEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("result");
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // The ok field is 1 and the completed key gets 2. The key is not stored, and encode below
        // never writes.
        HtmlBuilder.completeField(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "ok"));
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
