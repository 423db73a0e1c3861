// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x6;
// a barcode format
public enum a_2 {
	UPC_A, EAN_13
}
