package app.barcode.internal;

import app.encoders.EncoderException;
import app.encoders.EncodingSink;
import app.encoders.ValueEncoder;

public final class UnknownTypeEncoder implements ValueEncoder {
    public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

    @Override
    public final void encode(Object value, Object target) {
        EncodingSink sink = (EncodingSink) target;
        // This always throws. A null value fails earlier with NullPointerException from getClass,
        // and a null canonical name prints as "null".
        throw new EncoderException("Couldn't find encoder for type ".concat(String.valueOf(value.getClass().getCanonicalName())));
    }
}
