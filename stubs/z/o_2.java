// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package z;
import java.util.Set;
// a readable config, each lookup goes to O()
public interface o_2 {
	e0_2 O();
	boolean C(c_2 option);
	Object E(c_2 option, Object defaultValue);
	Object R(c_2 option);
	Set S(c_2 option);
	void U(camera.impl.k0_2 callback);
	d0_2 d(c_2 option);
	Object i(c_2 option, d0_2 priority);
	Set l();
}
