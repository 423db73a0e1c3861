// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package h3;
import com.google.android.gms.common.api.Status;
// an API exception carrying a Status
public class d_2 extends Exception {
	public final Status status;
	public d_2(Status status) {
		super(status.getStatusMessage());
		this.status = status;
	}
}
