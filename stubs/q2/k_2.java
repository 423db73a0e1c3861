// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package q2;
// a pager accessibility provider, K = the pager
public class k_2 {
	public androidx.viewpager2.widget.ViewPager2 K;
}
