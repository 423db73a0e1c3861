package app.barcode.internal;

/* Stand-in (issue 11): a CameraX processing-node stage, a library internal this build doesn't have; only the type is used. */
public class ProcessingStage {
}
