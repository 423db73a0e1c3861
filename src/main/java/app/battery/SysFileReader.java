package app.battery;

import android.opengl.GLSurfaceView;

import java.io.InputStream;
import java.util.Scanner;

public abstract class SysFileReader implements GLSurfaceView.Renderer
{
	/**
	 * Runs cat on the path and joins the output lines with no separator before parsing. Empty
	 * output, a non-integer or any exception returns 0.
	 */
	public static int readIntFile(final String s) {
		try {
			final InputStream inputStream = new ProcessBuilder("/system/bin/cat", s).start().getInputStream();
			final StringBuilder sb = new StringBuilder();
			final Scanner scanner = new Scanner(inputStream);
			while (scanner.hasNextLine()) {
				sb.append(scanner.nextLine());
			}
			final String string = sb.toString();
			final int zero = ClassNames.ZERO;
			if (!string.isEmpty()) {
				return Integer.parseInt(string);
			}
		}
		catch (Exception ignored) {
			final int zero = ClassNames.ZERO;
		}
		return 0;
	}
}
