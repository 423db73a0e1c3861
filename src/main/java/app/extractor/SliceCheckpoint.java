/*
 * Immutable record of an extraction position within one file: status, path, byte offset, bytes
 * still to read and previous chunk, compared and hashed by value.
 */
package app.extractor;

public final class SliceCheckpoint {
    public final int fileExtractionStatus;
    public final String filePath;
    public final long fileOffset;
    public final long remainingBytes;
    public final int previousChunk;

    /**
     * Arguments arrive as status, previousChunk, offset, remaining, path, unlike the field order,
     * so callers must pass them in this order.
     */
    public SliceCheckpoint(int fileExtractionStatus, int previousChunk, long fileOffset, long remainingBytes, String filePath) {
        this.fileExtractionStatus = fileExtractionStatus;
        this.filePath = filePath;
        this.fileOffset = fileOffset;
        this.remainingBytes = remainingBytes;
        this.previousChunk = previousChunk;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SliceCheckpoint) {
            SliceCheckpoint sliceCheckpoint = (SliceCheckpoint) obj;
            if (this.fileExtractionStatus == sliceCheckpoint.fileExtractionStatus) {
                String otherPath = sliceCheckpoint.filePath;
                String ownPath = this.filePath;
                // Paths count as equal when both are null; every other field must match exactly.
                if ((ownPath == null ? otherPath == null : ownPath.equals(otherPath)) && this.fileOffset == sliceCheckpoint.fileOffset && this.remainingBytes == sliceCheckpoint.remainingBytes && this.previousChunk == sliceCheckpoint.previousChunk) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        // Each field is XORed in and the running value multiplied by 1000003, so the same values
        // in other fields give different hashes.
        int hashCode = (((status ^ 1000003) * 1000003) ^ (path == null ? 0 : path.hashCode())) * 1000003;
        long offset = this.fileOffset;
        // Longs are folded to 32 bits by XOR of their high and low halves; for example, an offset
        // of 2^32 + 5 becomes 5 ^ 1 = 4.
        int combined = (hashCode ^ ((int) (offset ^ (offset >>> 32)))) * 1000003;
        long remaining = this.remainingBytes;
        return ((combined ^ ((int) (remaining ^ (remaining >>> 32)))) * 1000003) ^ this.previousChunk;
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.filePath);
        // The extra 157 characters only presize the builder for the labels and numbers, and it
        // grows if more is needed; a null path prints as null.
        return new StringBuilder(valueOf.length() + 157).append("SliceCheckpoint{fileExtractionStatus=").append(this.fileExtractionStatus).append(", filePath=").append(valueOf).append(", fileOffset=").append(this.fileOffset).append(", remainingBytes=").append(this.remainingBytes).append(", previousChunk=").append(this.previousChunk).append("}").toString();
    }
}
