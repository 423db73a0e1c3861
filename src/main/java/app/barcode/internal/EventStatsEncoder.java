/*
 * Singleton Firebase ObjectEncoder. Its static initializer chains numbered field descriptors
 * through the HtmlBuilder helpers, starting from a builder named "logEventKey".
 */
package app.barcode.internal;

import app.scheduling.AndroidUtils;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import it.zenreno.togglestatuswidget.HtmlBuilder;

public final class EventStatsEncoder implements ObjectEncoder {
    public static final EventStatsEncoder INSTANCE = new EventStatsEncoder();

    static {
        // The nested calls run innermost first. Tags 1 and 2 come with the names eventCount and
        // inferenceDurationStats, and finishField adds tag 3. All three use IntEncoding.DEFAULT.
        HtmlBuilder.finishField(3, IntEncoding.DEFAULT, HtmlBuilder.chainField(2, IntEncoding.DEFAULT, HtmlBuilder.chainField(1, IntEncoding.DEFAULT, FieldDescriptor.builder("logEventKey"), "eventCount"), "inferenceDurationStats"));
    }

    @Override
    public final void encode(Object value, Object output) {
        AndroidUtils.throwCastIfNotNull(value);
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) output;
        throw null;
    }
}
