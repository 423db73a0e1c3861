package state;

/* Stand-in: a library's state map read by key, an internal this build doesn't have; only the member app.scheduling.AndroidUtils calls. */
import java.util.HashMap;

public class StateHolder extends HashMap<Object, Object> {
}
