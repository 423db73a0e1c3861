/* Stand-in: an ML Kit internal task base under an obfuscated name (not public); only the two constructors mlkit.core.SafeTask calls (a kind selector, or a k6.k_2 source it keeps) and the load/release pair OnDeviceTextDetector overrides. */
package j;

import com.google.mlkit.common.MlKitException;

public abstract class d_2 {
	public final int kind;
	public final k6.k_2 source;

	public d_2(int kind) {
		this.kind = kind;
		this.source = null;
	}

	public d_2(k6.k_2 source) {
		this.kind = 0;
		this.source = source;
	}

	public abstract void initialize() throws MlKitException;

	public abstract void release();
}
