package app.barcode.internal;

/* Stand-in: a CameraX processing-node stage, a library internal this build doesn't have; only the type is used. */
public class ProcessingStage {
}
