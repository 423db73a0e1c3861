// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

import java.util.Set;

import camera.impl.OptionMatcher;

// Each lookup of a ReadableConfig goes to the config it wraps.
public final class ConfigDefaults {
	public static boolean containsOption(ReadableConfig c, ConfigOption option) {
		return c.getConfig().containsOption(option);
	}

	public static Object retrieveOption(ReadableConfig c, ConfigOption option) {
		return c.getConfig().retrieveOption(option);
	}

	public static Object retrieveOptionOrDefault(ReadableConfig c, ConfigOption option, Object defaultValue) {
		return c.getConfig().retrieveOptionOrDefault(option, defaultValue);
	}

	public static Object retrieveOptionWithPriority(ReadableConfig c, ConfigOption option, OptionPriority priority) {
		return c.getConfig().retrieveOptionWithPriority(option, priority);
	}

	public static OptionPriority getOptionPriority(ReadableConfig c, ConfigOption option) {
		return c.getConfig().getOptionPriority(option);
	}

	public static Set getPriorities(ReadableConfig c, ConfigOption option) {
		return c.getConfig().getPriorities(option);
	}

	public static void findOptions(ReadableConfig c, OptionMatcher matcher) {
		c.getConfig().findOptions(matcher);
	}

	public static Set listOptions(ReadableConfig c) {
		return c.getConfig().listOptions();
	}
}
