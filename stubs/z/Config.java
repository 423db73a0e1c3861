// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

import java.util.Set;

import camera.impl.OptionMatcher;

public interface Config {
	boolean containsOption(ConfigOption option);

	Object retrieveOption(ConfigOption option);

	Object retrieveOptionOrDefault(ConfigOption option, Object defaultValue);

	Object retrieveOptionWithPriority(ConfigOption option, OptionPriority priority);

	OptionPriority getOptionPriority(ConfigOption option);

	Set getPriorities(ConfigOption option);

	void findOptions(OptionMatcher matcher);

	Set listOptions();
}
