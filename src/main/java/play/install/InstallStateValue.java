/*
 * Immutable value holding the progress and outcome of a Play install: status, error code, byte
 * counts and package name, exposed through the InstallState accessor methods. The constructor
 * rejects a null package name, which lets equals, hashCode and toString use it without null
 * checks. equals and hashCode compare and mix all five fields, so two values with the same numbers
 * and package are interchangeable as map keys.
 */
package play.install;

import com.google.android.play.core.install.InstallState;

/**
 * Status information about an install operation.
 */
public final class InstallStateValue extends InstallState{

    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    /**
     * The error code comes second, before the byte counts, which differs from the field order, so
     * callers must pass arguments in this order.
     */
    public InstallStateValue(
            int installStatus, int installErrorCode, long bytesDownloaded, long totalBytesToDownload, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        } else {
            this.packageName = packageName;
        }
    }

    @Override
    public final int installStatus() {
        return installStatus;
    }

    @Override
    public final int installErrorCode() {
        return installErrorCode;
    }

    @Override
    public final long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public final long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public final String packageName() {
        return packageName;
    }

    @Override
    public final boolean equals(Object object) {
        // Identity short-circuits to true; otherwise the type and every field must match, with the
        // package name compared by content.
        if (object != this) {
            if (object instanceof InstallStateValue
                    && installStatus == ((InstallStateValue) object).installStatus) {
                InstallStateValue other = (InstallStateValue) object;
                if (bytesDownloaded == other.bytesDownloaded
                        && totalBytesToDownload == other.totalBytesToDownload
                        && installErrorCode == other.installErrorCode
                        && packageName.equals(other.packageName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long number;
        // Each step XORs a field into the running value and multiplies by 1000003; longs are
        // folded to int by XORing their high and low 32 bits, e.g. bytesDownloaded 0x100000002
        // gives 1 ^ 2 = 3.
        return (((((installStatus ^ 1000003) * 1000003 ^ (int) (((number = bytesDownloaded) >>> 32) ^ number)) * 1000003
                ^ (int) (((number = totalBytesToDownload) >>> 32) ^ number)) * 1000003 ^ installErrorCode) * 1000003) ^ packageName.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("InstallState{installStatus=")
                .append(installStatus)
                .append(", bytesDownloaded=")
                .append(bytesDownloaded)
                .append(", totalBytesToDownload=")
                .append(totalBytesToDownload)
                .append(", installErrorCode=")
                .append(installErrorCode)
                .append(", packageName=")
                .append(packageName)
                .append("}")
                .toString();
    }
}
