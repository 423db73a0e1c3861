/*
 * Static debug helpers. The LOG constant is false and getCurrentDebugState reports it, while the
 * logging and stack-trace methods have empty bodies, so calls to them return without output.
 * prependCallLocation is the only helper that builds a result: it tags a message with the calling
 * class's simple name and source line, taken from a fresh stack trace.
 */
package it.zenreno.togglestatuswidget;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyDebug {

    private MyDebug() { // prevent instantiation
        throw new RuntimeException("Utility Class");
    }

    /**
     * Index 0 of the trace is prependCallLocation itself and index 1 its caller, so index 2 is the
     * frame that called that caller.
     */
    private static final int CALL_STACK_INDEX = 2;
    /**
     * Matches one or more trailing $number groups, the names anonymous classes get.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");

    public static final boolean LOG = false;
    public static boolean getCurrentDebugState() {
        return LOG;
    }

    /**
     * E.g. a.b.Foo$1$2 loses $1$2 and then its package, giving Foo. Named nested classes such as
     * Foo$Inner keep their suffix, and a name with no dot is kept whole because lastIndexOf
     * returns -1.
     */
    private static String extractClassName(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        return tag.substring(tag.lastIndexOf('.') + 1);
    }

    /**
     * Returns e.g. "(Foo.java:42) msg"; a trace too short to hold that frame returns msg
     * unchanged.
     */
    public static String prependCallLocation(String msg) {
        final StackTraceElement[] fullStackTrace = new Throwable().getStackTrace();
        if (fullStackTrace.length <= CALL_STACK_INDEX) {
            return msg;
        }
        return "("
                + extractClassName(fullStackTrace[CALL_STACK_INDEX])
                + ".java:"
                + fullStackTrace[CALL_STACK_INDEX].getLineNumber()
                + ") " + msg;
    }

    public static void Log_i(String TAG, String msg) {
    }

    public static void Log_v(String TAG, String msg) {
    }

    public static void Log_d(String TAG, String msg) {
    }

    public static void Log_w(String TAG, String msg) {
    }

    public static void Log_e(String TAG, String msg) {
    }

    public static void Log_d(String TAG, String msg, Throwable throwable) {
    }

    public static void Log_w(String TAG, String msg, Throwable throwable) {
    }

    public static void Log_e(String TAG, String msg, Throwable throwable) {
    }

    public static void Log_d(String TAG, Throwable throwable) {
    }

    public static void println(String msg) {
        Log_d("it.zenreno.togglestatuswidget", msg);
    }

    public static void printStackTrace(Throwable throwable) {
    }

    public static void printStackTrace(String TAG, Throwable throwable) {
    }

    public static void printStackTrace(String TAG, String msg, Throwable throwable) {
    }
}
