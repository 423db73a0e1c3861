/*
 * Runs /system/bin/cat on the given path, joins the output lines without separators and parses the
 * result as an int. Empty output or any exception yields 0, and the process is destroyed in every
 * case.
 */
package app.battery;

import android.opengl.GLSurfaceView;

import java.io.InputStream;
import java.util.Scanner;

public abstract class SysFileReader implements GLSurfaceView.Renderer
{
	public static int readIntFile(final String s) {
		Process process = null;
		try {
			process = new ProcessBuilder("/system/bin/cat", s).start();
			final InputStream inputStream = process.getInputStream();
			final StringBuilder sb = new StringBuilder();
			final Scanner scanner = new Scanner(inputStream);
			while (scanner.hasNextLine()) {
				sb.append(scanner.nextLine());
			}
			scanner.close();
			final String string = sb.toString();
			if (!string.isEmpty()) {
				return Integer.parseInt(string);
			}
		}
		catch (Exception ignored) {
		}
		finally {
			if (process != null) {
				process.destroy();
			}
		}
		return 0;
	}
}
