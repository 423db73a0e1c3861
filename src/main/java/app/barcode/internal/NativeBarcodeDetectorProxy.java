/*
 * Client-side Binder proxy for INativeBarcodeDetector, whose detect call sends a wrapped object
 * plus a LabeledValue and reads back an array of DetectedBarcode.
 */
package app.barcode.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseProxy;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class NativeBarcodeDetectorProxy extends BaseProxy {
    public NativeBarcodeDetectorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector", 2);
    }

    public final DetectedBarcode[] detect(ObjectWrapper wrapper, LabeledValue labeledValue) throws RemoteException {
        Parcel data = obtainData();
        int marker = ParcelUtils.marker;
        data.writeStrongBinder(wrapper);
        data.writeInt(1);
        labeledValue.writeToParcel(data, 0);
        Parcel reply = transact(data, 1);
        // createTypedArray returns null when the reply encodes a negative length, so callers must
        // handle a null array as well as an empty one.
        DetectedBarcode[] barcodes = reply.createTypedArray(DetectedBarcode.CREATOR);
        reply.recycle();
        return barcodes;
    }
}
