// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package x1;

public interface EmojiProcessCallback {
	boolean handleEmoji(CharSequence charSequence, int start, int end, EmojiMetadata metadata);

	Object getResult();
}
