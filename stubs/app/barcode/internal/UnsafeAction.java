package app.barcode.internal;

/* Stand-in: the shaded future's privileged lookup of sun.misc.Unsafe (not public); only what UnsafeFieldAccessor runs. */
import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeAction implements PrivilegedExceptionAction<Unsafe> {
	@Override
	public Unsafe run() throws Exception {
		for (Field field : Unsafe.class.getDeclaredFields()) {
			field.setAccessible(true);
			Object value = field.get(null);
			if (Unsafe.class.isInstance(value)) return (Unsafe) value;
		}
		throw new NoSuchFieldError("the Unsafe");
	}
}
