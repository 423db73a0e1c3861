package app.barcode.internal;

/* Stand-in: the proto integer encoding of a log-event field (firebase-encoders-proto, not in this build); only what the *Encoder classes name. */
public enum IntEncoding {
	DEFAULT
}
