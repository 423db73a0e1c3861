/*
 * Encodes a FormatRecord as one field: the static initializer builds formatDescriptor with tag 1
 * and IntEncoding.DEFAULT, and encode writes the record's format value under it.
 */
package app.barcode.internal;

import java.io.IOException;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class FormatEncoder implements ObjectEncoder {
    public static final FormatEncoder INSTANCE = new FormatEncoder();
    public static final FieldDescriptor formatDescriptor;

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("format");
        formatDescriptor = HtmlBuilder.buildField(1, IntEncoding.DEFAULT, builder);
    }

    @Override
    public final void encode(Object value, Object target) throws IOException {
        // The casts throw ClassCastException unless value is a FormatRecord and target an
        // ObjectEncoderContext.
        FormatRecord record = (FormatRecord) value;
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // Only the format value is written for a record, and an IOException from sink.add reaches
        // the caller through the declared throws clause.
        sink.add(formatDescriptor, record.format);
    }
}
