package it.zenreno.togglestatuswidget;

import androidx.preference.Preference;

/**
 * kind only affects g; change and click always reach the same fragment handlers.
 */
public final class RecPreferenceCallback implements c.c_2, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final SettingsFragmentWidgetRec fragment;

    public RecPreferenceCallback(SettingsFragmentWidgetRec fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        return SettingsFragmentWidgetRec.onPreferenceChanged(this.fragment, preference, obj);
    }

    @Override
    public void g(Object obj) {
        // The cast happens before the switch, so a non-c.b_2 result throws for every kind.
        c.b_2 result = (c.b_2) obj;
        switch (this.kind) {
            case 0:
                SettingsFragmentWidgetRec.onSecondActivityResult(this.fragment, result);
                break;
            case 1:
                SettingsFragmentWidgetRec.onThirdActivityResult(this.fragment, result);
                break;
            // Kind 2 and any unlisted value reach the first-result handler.
            default:
                SettingsFragmentWidgetRec.onFirstActivityResult(this.fragment, result);
                break;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return SettingsFragmentWidgetRec.onPreferenceClicked(this.fragment, preference);
    }
}
