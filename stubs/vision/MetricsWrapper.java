/* Stand-in: a metrics record part (ML Kit text-recognition internal (not public)) holding the SettingsBuilder it is built from. */
package vision;

import util.SettingsBuilder;

public final class MetricsWrapper {
	public final SettingsBuilder settings;

	public MetricsWrapper(SettingsBuilder settings) {
		this.settings = settings;
	}

	@Override
	public String toString() {
		return "MetricsWrapper(" + settings + ")";
	}
}
