// Stand-in for a CameraX internal type (not served): only what DeferredTask calls.
package coreutil;

public interface RequestCallback {
}
