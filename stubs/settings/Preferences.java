package settings;

/* Stand-in: a library's key-value preferences map (read with a key and a default), an internal this build doesn't have; only the members app.scheduling.AndroidUtils calls. */
import java.util.HashMap;

public class Preferences extends HashMap<Object, Object> {
    public static final String KEY = "value";
}
