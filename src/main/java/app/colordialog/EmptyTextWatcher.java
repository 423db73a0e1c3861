/*
 * Implements TextWatcher with callbacks that all do nothing, so attaching it leaves text edits
 * unobserved; the kind argument is not kept.
 */
package app.colordialog;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher
{


	public EmptyTextWatcher(int kind)
	{
	}

	@Override
  public final void beforeTextChanged(
	  CharSequence s, int start, int count, int after
	)
	{
	}

	@Override
  public final void onTextChanged(
	  CharSequence s, int start, int before, int count
	)
	{
	}

	@Override
  public final void afterTextChanged(Editable s)
	{

	}
}
