/* Stand-in: a metrics record part (ML Kit text-recognition internal (not public)) holding the SettingsBuilder it is built from. */
package vision;

import util.SettingsBuilder;

public final class ConfigHolder {
	public final SettingsBuilder settings;

	public ConfigHolder(SettingsBuilder settings) {
		this.settings = settings;
	}

	@Override
	public String toString() {
		return "ConfigHolder(" + settings + ")";
	}
}
