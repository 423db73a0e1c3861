/*
 * Holds a clock and a per-priority map of ConfigValue and derives retry delays from them. getDelay
 * reads the current time, grows the priority's delta by powers of 3 in the attempt count, and
 * clamps the result between the time left until the requested call and the priority's
 * maxAllowedDelay.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.google.android.datatransport.Priority;

import java.util.Map;

public final class SchedulerConfig {

    public final Clock clock;
    public final Map<Priority, ConfigValue> values;

    /**
     * Rejects null arguments at construction, so equals, hashCode and getDelay can dereference
     * both fields without checks.
     */
    public SchedulerConfig(Clock clock, Map<Priority, ConfigValue> values){
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    // Backoff grows with the attempt number; it is at least the time until nextCallTime
    // and at most the priority's maxAllowedDelay.
    public final long getDelay(Priority priority, long nextCallTime, int numberOfAttempts) {
        // The clock must be a WallTimeClock, otherwise this cast throws ClassCastException.
        long timeFromClock = nextCallTime - ((WallTimeClock) this.clock).getTime();
        // A priority with no entry in the map yields null, and the next line throws
        // NullPointerException.
        ConfigValue configValue = values.get(priority);
        long delta = configValue.delta;
        int attemptNumber = numberOfAttempts - 1;
        long base = (delta > 1) ? delta : 2;
        // For numberOfAttempts 1, attemptNumber is 0, the log is of 0 and gives negative infinity,
        // and the ratio becomes -0.0, so max is 1.0 and backoff equals delta. For delta 1000 with
        // 3 attempts, ln 10000 / ln 2000 ≈ 1.2117, so backoff = 9 * 1000 * 1.2117 ≈ 10905.
        double max = Math.max(1.0, Math.log(10000.0) / Math.log(base * attemptNumber));
        double pow = Math.pow(3.0, attemptNumber);
        double deltaValue = delta;
        long backoff = (long) (pow * deltaValue * max);
        // The maxAllowedDelay cap wins last, so a nextCallTime further away than the cap still
        // returns only the cap.
        return Math.min(Math.max(backoff, timeFromClock), configValue.maxAllowedDelay);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfig)) {
            return false;
        }
        SchedulerConfig other = (SchedulerConfig)obj;
        return this.clock.equals(other.clock) && this.values.equals(other.values);
    }

    public int hashCode() {
        // Uses the same 1000003 mixing as ConfigValue, so configs that are equal through equals
        // hash alike.
        return (this.clock.hashCode() ^ 1000003) * 1000003 ^ this.values.hashCode();
    }

    public String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
