/* Stand-in: a metrics record part (ML Kit text-recognition internal (not public)) holding the recognizer options adapter (script type) it is built from. */
package vision;

import mlkit.core.Adapter;

public final class AdapterHolder {
	public final Adapter options;

	public AdapterHolder(Adapter options) {
		this.options = options;
	}

	@Override
	public String toString() {
		return "AdapterHolder(" + options.scriptType + ")";
	}
}
