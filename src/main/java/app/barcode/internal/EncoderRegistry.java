/*
 * Keeps two class-keyed maps, one for object encoders and one for value encoders, so a class sits
 * in at most one of them and its latest registration wins.
 */
package app.barcode.internal;

import com.google.firebase.encoders.config.EncoderConfig;
import com.google.firebase.encoders.ObjectEncoder;

import java.util.HashMap;

public final class EncoderRegistry implements EncoderConfig {
    public final HashMap encoders = new HashMap();
    public final HashMap removedEncoders = new HashMap();
    public final UnknownTypeEncoder fallbackEncoder = UnknownTypeEncoder.INSTANCE;

    @Override
    public final EncoderConfig registerEncoder(Class cls, ObjectEncoder encoder) {
        this.encoders.put(cls, encoder);
        // Removing from the other map after the put keeps a class out of removedEncoders once it
        // has an object encoder; both overloads return this so calls can be chained.
        this.removedEncoders.remove(cls);
        return this;
    }

    @Override
    public final EncoderConfig registerEncoder(Class cls, com.google.firebase.encoders.ValueEncoder encoder) {
        // A value encoder is kept apart from the object encoders and replaces one for the same type.
        this.removedEncoders.put(cls, encoder);
        this.encoders.remove(cls);
        return this;
    }
}
