/*
 * Wraps a non-null Throwable; the constructor's getClass call throws NullPointerException for a
 * null cause.
 */
package app.barcode.internal;

import app.errors.FallbackThrowable;

public final class Failure {
    public final Throwable cause;

    static {
        new Failure(new FallbackThrowable());
    }

    public Failure(Throwable cause) {
        cause.getClass();
        this.cause = cause;
    }
}
