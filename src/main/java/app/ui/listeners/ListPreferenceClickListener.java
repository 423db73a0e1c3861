/*
 * Handles the rows and buttons of a list preference's dialog, with the mode chosen at
 * construction. Mode 0 treats the index as a row, offers that entry value to the change listener
 * and stores it only if the listener accepts it. The other modes only notify the change listener
 * with a text taken from the preference and store nothing.
 */
package app.ui.listeners;

import android.content.DialogInterface;


import it.zenreno.libs.supportutils.otherpreferences.CenteredTitleListPreference;

import java.util.Objects;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CenteredTitleListPreference preference;

    public ListPreferenceClickListener(CenteredTitleListPreference preference, int mode) {
        this.mode = mode;
        this.preference = preference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        CenteredTitleListPreference centeredTitleListPreference = this.preference;
        switch (this.mode) {
            case 0:
                {
                    // In this mode i must be a valid row index into getEntryValues.
                    String value = centeredTitleListPreference.getEntryValues()[i].toString();
                    if (centeredTitleListPreference.callChangeListener(value)) {
                        centeredTitleListPreference.setValue(value);
                    }
                    // The dialog closes whether or not the value was accepted.
                    dialogInterface.dismiss();
                    return;
                }
            case 1:
                {
                    // Mode 1 passes summaryText and falls back to the negative button text when
                    // that is null; the result of callChangeListener is ignored.
                    String summaryText = centeredTitleListPreference.summaryText;
                    if (summaryText != null) {
                        centeredTitleListPreference.callChangeListener(summaryText);
                    } else {
                        centeredTitleListPreference.callChangeListener(centeredTitleListPreference.getNegativeButtonText());
                    }
                    return;
                }
            default:
                {
                    String neutralButtonText = centeredTitleListPreference.neutralButtonText;
                    String hintText = centeredTitleListPreference.hintText;
                    // Other modes prefer hintText and fall back to neutralButtonText, which may
                    // itself be null; as in mode 1, nothing is saved.
                    if (hintText != null) {
                        centeredTitleListPreference.callChangeListener(hintText);
                    } else {
                        centeredTitleListPreference.callChangeListener(neutralButtonText);
                    }
                    return;
                }
        }
    }
}
