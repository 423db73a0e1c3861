/*
 * Copies the seven parts of a ComponentsBuilder into typed final fields, casting each one once at
 * construction so later readers need no casts.
 */
package app.barcode.internal;

import app.components.ComponentsBuilder;

public final class DetectorComponents {
    public final Tracker tracker;
    public final Scheduler scheduler;
    public final DetectorLogger logger;
    public final Metrics metrics;
    public final Sampler sampler;
    public final Reporter reporter;
    public final Storage storage;

    /**
     * Any builder field holding an object of the wrong type makes this constructor throw
     * ClassCastException; null fields pass the casts and stay null.
     */
    public DetectorComponents(ComponentsBuilder builder) {
        Tracker tracker = (Tracker) builder.tracker;
        this.tracker = tracker;
        this.scheduler = (Scheduler) builder.scheduler;
        this.logger = (DetectorLogger) builder.logger;
        this.metrics = (Metrics) builder.metrics;
        this.sampler = (Sampler) builder.sampler;
        this.reporter = (Reporter) builder.reporter;
        this.storage = (Storage) builder.storage;
    }
}
