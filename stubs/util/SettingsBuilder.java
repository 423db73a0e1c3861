/* Stand-in: a three-slot metrics record builder (ML Kit text-recognition internal (not public)); the slots its callers set. */
package util;

public final class SettingsBuilder {
	public Object first;
	public Object second;
	public Object third;
}
