/*
 * Immutable value holding a base delay, an upper limit on delay and a set of flags for one
 * priority. It is compared by value so that maps holding it, as in SchedulerConfig, compare equal
 * when their contents match.
 */
package app.scheduling;

import java.util.Set;

public final class ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    /**
     * Raw Set with no null check, so a null value makes equals and hashCode throw
     * NullPointerException.
     */
    public final Set flags;

    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay=maxAllowedDelay;
        this.flags=flags;
    }
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConfigValue)) {
            return false;
        }
        ConfigValue configValue = (ConfigValue)obj;
        // Compares flags by Set.equals, which matches on elements, not on order or set type.
        return this.delta == configValue.delta
                && this.maxAllowedDelay == configValue.maxAllowedDelay
                && this.flags.equals(configValue.flags);
    }

    public int hashCode() {
        long deltaValue = this.delta;
        long maxDelayValue = this.maxAllowedDelay;
        // Each long is folded to an int by xor-ing its high and low 32 bits, then combined with
        // the multiplier 1000003. This keeps it consistent with equals.
        return (((((int)(deltaValue >>> 32 ^ deltaValue)) ^ 1000003) * 1000003 ^
                (int)(maxDelayValue ^ (maxDelayValue >>> 32))) * 1000003) ^ this.flags.hashCode();
    }

    public String toString() {
        long deltaValue = this.delta;
        long maxDelayValue = this.maxAllowedDelay;
        String flagsText = String.valueOf(this.flags);
        // The 77 is only a capacity hint for the fixed text and the two numbers; StringBuilder
        // grows if they are longer.
        StringBuilder builder = new StringBuilder(flagsText.length() + 77).append("ConfigValue{delta=").append(deltaValue)
                .append(", maxAllowedDelay=").append(maxDelayValue).append(", flags=")
                .append(flagsText).append("}");
        return builder.toString();
    }
}
