package app.barcode.internal;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class ErrorCodeEncoder implements ValueEncoder {
    public static final ErrorCodeEncoder INSTANCE = new ErrorCodeEncoder();

    static {
        FieldKeyBuilder builder = FieldKey.builder("errorCode");
        // Completes the errorCode key with field number 1, but the key is not kept, so encode has
        // nothing to write.
        HtmlBuilder.completeField(1, NumberEncoding.DEFAULT, builder);
    }

    @Override
    public final void encode(Object value, Object target) {
        AndroidUtils.throwCastIfNotNull(value);
        EncodingSink sink = (EncodingSink) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
