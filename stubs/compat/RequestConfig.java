package compat;

/* Stand-in: CameraX's capture request configuration (not served here); camera.impl.IndexedHolder only holds one. */
public final class RequestConfig {
}
