/*
 * Immutable description of one entry read from a zip stream: name, size, method code, whether the
 * entry is partial or marks the archive's end, and its raw header bytes. Equality, hashing and
 * printing use every field, with the header array compared and hashed by content rather than by
 * reference.
 */
package app.extractor;

import java.util.Arrays;

public final class ZipEntry {
    public final byte[] headerBytes;
    public final boolean isEndOfArchive;
    public final boolean isPartial;
    public final int method;
    public final String name;
    public final long size;

    public ZipEntry(String name, long size, int method, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
        this.name = name;
        this.size = size;
        this.method = method;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        // The array is stored as given, not copied, so changing it afterwards changes this entry's
        // equals, hashCode and toString.
        this.headerBytes = headerBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipEntry) {
            ZipEntry zipEntry = (ZipEntry) obj;
            String ownName = this.name;
            String otherName = zipEntry.name;
            if (ownName == null ? otherName == null : ownName.equals(otherName)) {
                // Names match when both are null; header arrays match element by element, and two
                // null arrays also match.
                if (this.size == zipEntry.size && this.method == zipEntry.method && this.isPartial == zipEntry.isPartial && this.isEndOfArchive == zipEntry.isEndOfArchive && Arrays.equals(this.headerBytes, zipEntry.headerBytes)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String entryName = this.name;
        int hashCode = (entryName == null ? 0 : entryName.hashCode()) ^ 1000003;
        long entrySize = this.size;
        // Each field is XORed in and the running value multiplied by 1000003; booleans add 1231
        // for true and 1237 for false, as Boolean.hashCode does, even though the isPartial test is
        // written the other way round.
        return (((((((((hashCode * 1000003) ^ ((int) (entrySize ^ (entrySize >>> 32)))) * 1000003) ^ this.method) * 1000003) ^ (true != this.isPartial ? 1237 : 1231)) * 1000003) ^ (true == this.isEndOfArchive ? 1231 : 1237)) * 1000003) ^ Arrays.hashCode(this.headerBytes);
    }

    @Override
    public final String toString() {
        String headerText = Arrays.toString(this.headerBytes);
        String entryName = this.name;
        long entrySize = this.size;
        int compressionMethod = this.method;
        boolean partial = this.isPartial;
        boolean endOfArchive = this.isEndOfArchive;
        // Capacity is a hint from the name and header text lengths plus room for the labels and
        // numbers; the builder grows past it if needed.
        StringBuilder builder = new StringBuilder(String.valueOf(entryName).length() + 126 + headerText.length());
        builder.append("ZipEntry{name=").append(entryName).append(", size=").append(entrySize).append(", compressionMethod=").append(compressionMethod).append(", isPartial=").append(partial).append(", isEndOfArchive=").append(endOfArchive).append(", headerBytes=").append(headerText).append("}");
        return builder.toString();
    }
}
