package camera.impl;

/* Stand-in: holder of a live value. The real class is a CameraX / camera2 internal that this build doesn't have; only the members camera.impl calls. */
public class LiveValueHolder {
    public Object value;

    public void update(Object value) {
        this.value = value;
    }
}
