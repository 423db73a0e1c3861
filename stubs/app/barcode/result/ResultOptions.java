/* Stand-in: the text recognizer's options type (ML Kit text-recognition internal (not public)); recognition.ModelOptions implements it. */
package app.barcode.result;

public interface ResultOptions {
}
