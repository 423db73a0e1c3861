package app.barcode.internal;

import app.encoderconfig.EncoderSetup;
import app.encoders.ValueEncoder;

import java.util.HashMap;

public final class EncoderRegistry implements EncoderSetup {
    public final HashMap encoders = new HashMap();
    public final HashMap removedEncoders = new HashMap();
    public final UnknownTypeEncoder fallbackEncoder = UnknownTypeEncoder.INSTANCE;

    @Override
    public final EncoderSetup registerEncoder(Class cls, ValueEncoder encoder) {
        this.encoders.put(cls, encoder);
        // Registering a type drops any earlier entry for it from removedEncoders, and put replaces
        // any earlier encoder.
        this.removedEncoders.remove(cls);
        return this;
    }
}
