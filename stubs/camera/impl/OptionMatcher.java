// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package camera.impl;

import z.ConfigOption;

public interface OptionMatcher {
	boolean onOptionMatched(ConfigOption option);
}
