package app.battery;

/**
 * HTML rows of the battery report (BatteryInfo): one list item a value, and yes/no texts.
 */
public abstract class BatteryReportRows
{
	/**
	 * The labels of the report's first rows, in the order BatteryInfo writes them.
	 */
	public static final String[] LABELS = { "Level", "Status", "Health", "Temperature", "Voltage" };

	/**
	 * Appends "<li><b>label</b> : value</li>". An empty or null value still gives its row, so a
	 * reading the device does not give shows as a blank entry.
	 */
	public static void appendEntry(final StringBuilder sb, final String label, final String value) {
		sb.append("<li><b>").append(label).append("</b> : ").append(value == null ? "" : value).append("</li>");
	}

	public static String booleanText(final boolean value) {
		return value ? "Yes" : "No";
	}
}
