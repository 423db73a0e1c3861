package shared;

/* Stand-in (issue 11): ML Kit's internal default text-detector options (not public); app.textrecognition.DetectorDefaults only creates one. */
public final class DetectorOptions {
}
