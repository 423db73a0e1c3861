/*
 * Abstract callback that receives either a failure Throwable or a Result.
 */
package app.barcode.internal;

import results.Result;

public abstract class ErrorCallback {
    public abstract void onError(Throwable e);

    public abstract void onResult(Result response);
}
