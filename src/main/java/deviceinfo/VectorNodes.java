package deviceinfo;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Read-only look into the nodes of a VectorDrawableCompat (groups, paths and their names, a full
 * path's fill colour). These members are package-private in the library, so they are read by
 * reflection; the About screen's debug trace is the only user. Any failure gives null, an empty
 * list or 0.
 */
public final class VectorNodes {
	private static final String PREFIX = "androidx.vectordrawable.graphics.drawable.VectorDrawableCompat$";

	private VectorNodes() {
	}

	public static Object getTargetByName(VectorDrawableCompat drawable, String name) {
		try {
			Method m = VectorDrawableCompat.class.getDeclaredMethod("getTargetByName", String.class);
			m.setAccessible(true);
			return m.invoke(drawable, name);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isGroup(Object node) {
		return isA(node, "VGroup");
	}

	public static boolean isPath(Object node) {
		return isA(node, "VPath");
	}

	public static ArrayList getChildren(Object group) {
		Object value = read(group, "VGroup", "mChildren");
		return (value instanceof ArrayList) ? (ArrayList) value : new ArrayList();
	}

	public static String getGroupName(Object group) {
		return (String) read(group, "VGroup", "mGroupName");
	}

	public static String getPathName(Object path) {
		return (String) read(path, "VPath", "mPathName");
	}

	public static int getFillColor(Object fullPath) {
		try {
			Method m = Class.forName(PREFIX + "VFullPath").getDeclaredMethod("getFillColor");
			m.setAccessible(true);
			return (Integer) m.invoke(fullPath);
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean isA(Object node, String simpleName) {
		try {
			return node != null && Class.forName(PREFIX + simpleName).isInstance(node);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static Object read(Object node, String simpleName, String fieldName) {
		try {
			Field f = Class.forName(PREFIX + simpleName).getDeclaredField(fieldName);
			f.setAccessible(true);
			return f.get(node);
		} catch (Exception e) {
			return null;
		}
	}
}
