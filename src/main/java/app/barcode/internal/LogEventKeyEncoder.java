/*
 * In its static initializer, builds a "logEventKey" FieldDescriptor through HtmlBuilder with tags
 * 1 to 3, and exposes a singleton ObjectEncoder whose encode cannot succeed.
 */
package app.barcode.internal;

import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import app.scheduling.AndroidUtils;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class LogEventKeyEncoder implements ObjectEncoder {
    public static final LogEventKeyEncoder INSTANCE = new LogEventKeyEncoder();

    static {
        FieldDescriptor.Builder builder = FieldDescriptor.builder("logEventKey");
        IntEncoding encoding = IntEncoding.DEFAULT;
        // Calls nest inside out: tag 1 is passed with "eventCount", tag 2 with
        // "inferenceDurationStats", and completeField closes with tag 3, all using
        // IntEncoding.DEFAULT.
        HtmlBuilder.completeField(3, encoding, HtmlBuilder.addFieldThen(2, encoding, HtmlBuilder.addFieldThen(1, encoding, builder, "eventCount"), "inferenceDurationStats"));
    }

    @Override
    public final void encode(Object value, Object target) {
        // throwCastIfNotNull runs on value first; a target other than ObjectEncoderContext then
        // fails the cast, and otherwise throw null raises NullPointerException.
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        // This type has no encoding; reaching here always fails.
        throw null;
    }
}
