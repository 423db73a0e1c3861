/*
 * Base for messages that carry a fixed integer code and text.
 */
package app.extractor;

public abstract class CodedMessage {
    public final int code;
    public final String message;

    public CodedMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
