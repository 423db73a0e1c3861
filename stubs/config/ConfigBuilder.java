package config;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
public final class ConfigBuilder {
    public final int kind;
    public Object config;

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }
}
