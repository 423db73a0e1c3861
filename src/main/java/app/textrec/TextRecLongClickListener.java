/*
 * Handles a long press on the text-recognition overlay: it raises the processor's longPressed
 * flag, copies the last recognised text via copyAllText, and returns true to consume the event.
 */
package app.textrec;

import android.view.View;

import it.zenreno.togglestatuswidget.MyDebug;

public final class TextRecLongClickListener implements View.OnLongClickListener
{
	public final TextRecProcessor processor;

	public TextRecLongClickListener(TextRecProcessor processor)
	{
		this.processor = processor;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		MyDebug.Log_d("TextRecProcessor", "Long Click = " + view);
		final TextRecProcessor processor = this.processor;
		processor.longPressed = true;
		TextRecProcessor.copyAllText(processor.activity);
		return true;
	}
}
