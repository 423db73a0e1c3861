package app.barcode.internal;

import java.io.IOException;

import app.encoders.EncodingSink;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;
import app.fields.FieldKeyBuilder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class FormatEncoder implements ValueEncoder {
    public static final FormatEncoder INSTANCE = new FormatEncoder();
    public static final FieldKey formatDescriptor;

    static {
        FieldKeyBuilder builder = FieldKey.builder("format");
        formatDescriptor = HtmlBuilder.buildField(1, NumberEncoding.DEFAULT, builder);
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // The casts throw ClassCastException unless value is a FormatRecord and target an
        // EncodingSink.
        FormatRecord record = (FormatRecord) value;
        EncodingSink sink = (EncodingSink) target;
        // Writes record.format under the key built once when the class loads.
        sink.add(formatDescriptor, record.format);
    }
}
