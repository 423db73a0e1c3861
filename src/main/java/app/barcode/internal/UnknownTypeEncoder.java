/*
 * Fallback encoder that always fails with an EncodingException naming the value's canonical class,
 * e.g. "Couldn't find encoder for type java.lang.Thread".
 */
package app.barcode.internal;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ObjectEncoder;

public final class UnknownTypeEncoder implements ObjectEncoder {
    public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    @Override
    public final void encode(Object value, Object target) {
        // A non-ObjectEncoderContext target fails this cast first; a null value throws
        // NullPointerException at getClass, and an anonymous class has a null canonical name,
        // which String.valueOf renders as "null".
        ObjectEncoderContext sink = (ObjectEncoderContext) target;
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(value.getClass().getCanonicalName())));
    }
}
