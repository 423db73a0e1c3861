/* Stand-in: ML Kit's internal string helper (not public); only isEmpty, which the text result mappers call. */
package util;

public final class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
