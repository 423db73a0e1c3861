/*
 * Client-side Binder proxy for the INativeBarcodeDetectorCreator interface: newBarcodeDetector
 * sends a wrapped object and a Fragment in one call and turns the returned binder into a detector
 * proxy.
 */
package app.barcode.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseProxy;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class NativeBarcodeDetectorCreatorProxy extends BaseProxy implements GeoCoordinates {
    public NativeBarcodeDetectorCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator", 2);
    }

    public final NativeBarcodeDetectorProxy newBarcodeDetector(ObjectWrapper wrapper, Fragment fragment) throws RemoteException {
        Parcel data = obtainData();
        int marker = ParcelUtils.marker;
        data.writeStrongBinder(wrapper);
        // The 1 marks a present parcelable before the Fragment writes itself, following the usual
        // AIDL layout; transaction code 1 selects the method.
        data.writeInt(1);
        fragment.writeToParcel(data, 0);
        Parcel reply = transact(data, 1);
        IBinder readStrongBinder = reply.readStrongBinder();
        NativeBarcodeDetectorProxy nativeBarcodeDetectorProxy = null;
        // A null binder gives a null result; otherwise queryLocalInterface is tried and its result
        // reused only when it is already a NativeBarcodeDetectorProxy, else a new proxy wraps the
        // binder.
        if (readStrongBinder != null) {
            IInterface localInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetector");
            if (localInterface instanceof NativeBarcodeDetectorProxy) {
                nativeBarcodeDetectorProxy = (NativeBarcodeDetectorProxy) localInterface;
            } else {
                nativeBarcodeDetectorProxy = new NativeBarcodeDetectorProxy(readStrongBinder);
            }
        }
        reply.recycle();
        return nativeBarcodeDetectorProxy;
    }
}
