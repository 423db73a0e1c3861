package scanshared;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
import config.ConfigBuilder;

public final class ConfigHolder {
    public final ConfigBuilder builder;

    public ConfigHolder(ConfigBuilder builder) {
        this.builder = builder;
    }
}
