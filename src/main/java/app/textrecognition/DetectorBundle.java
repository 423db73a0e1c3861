/*
 * Pairs the DetectorProvider and ComponentHolder that DetectorHandleComponent.create gets from the
 * component container.
 */
package app.textrecognition;

import mlkit.core.ComponentHolder;

public final class DetectorBundle {
    public final DetectorProvider factory;

    public final ComponentHolder options;

    public DetectorBundle(DetectorProvider factory, ComponentHolder options) {
        this.factory = factory;
        this.options = options;
    }
}
