package compat;

/* Stand-in (issue 11): CameraX's capture request configuration (not served here); camera.impl.IndexedHolder only holds one. */
public final class RequestConfig {
}
