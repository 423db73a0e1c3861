package app.binder;

/* Stand-in: Play services' internal binder proxy base (not public); only what the NativeBarcodeDetector*Proxy classes call. */
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {
	private final IBinder remote;
	private final String descriptor;

	public BaseProxy(IBinder remote, String descriptor, int unused) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/** A request parcel that starts with this interface's token. */
	public final Parcel obtainData() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	/** Sends the request and returns the reply, after rethrowing any exception the remote side wrote. */
	public final Parcel transact(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			data.recycle();
		}
	}
}
