package logging;

import it.zenreno.togglestatuswidget.MyDebug;

/**
 * Tagged trace logger of the install-state listener registry (debug log only).
 */
public final class Logger {
	private final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void log(String message) {
		MyDebug.Log_d(tag, message);
	}
}
