package shared;

/* Stand-in: ML Kit's internal default text-detector options (not public); app.textrecognition.DetectorDefaults only creates one. */
public final class DetectorOptions {
}
