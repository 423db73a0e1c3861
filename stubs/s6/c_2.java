// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package s6;
// a document-scanning result: pages (G) and PDF (H)
public class c_2 implements java.io.Serializable {
	public java.util.ArrayList G;
	public e_2 H;
}
