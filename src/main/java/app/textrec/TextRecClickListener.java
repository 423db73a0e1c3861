package app.textrec;

import android.view.View;

/**
 * Click on the text overlay: ends the long-press state, so the next tap on a block copies it again
 * (TouchListenerDispatcher ignores taps while longPressed is set).
 */
public final class TextRecClickListener implements View.OnClickListener
{
	public final TextRecProcessor processor;

	public TextRecClickListener(TextRecProcessor processor)
	{
		this.processor = processor;
	}

	@Override
	public final void onClick(View view)
	{
		processor.longPressed = false;
	}
}
