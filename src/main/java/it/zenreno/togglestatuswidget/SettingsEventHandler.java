package it.zenreno.togglestatuswidget;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.e1_2;
import androidx.preference.EditTextPreference;

/**
 * One instance can be registered under several interfaces, but each reads kind on its own terms. a
 * ignores it, b and c always take their default, g splits on 1, and onBindEditText splits on 3 to
 * 6.
 */
public final class SettingsEventHandler implements e1_2, c.c_2, EditTextPreference.OnBindEditTextListener, x5.a_2, x5.c_2 {
    public final int kind;

    public SettingsEventHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Bundle bundle, String str) {
        SettingsActivity.onFragmentResult(bundle, str);
    }

    @Override
    public void b(Object obj) {
        switch (this.kind) {
            default:
                UpdateAppClass.onUpdateInfoReady((o5.a_2) obj);
                break;
        }
    }

    @Override
    public void c(x5.d_2 task) {
        switch (this.kind) {
            default:
                UpdateAppClass.onUpdateTaskComplete(task);
                break;
        }
    }

    @Override
    public void g(Object obj) {
        c.b_2 result = (c.b_2) obj;
        switch (this.kind) {
            case 1:
                SettingsFragmentGeneral.onSecondActivityResult(result);
                break;
            // Kind 1 alone is the second result; every other value, including 3 to 6, goes to the
            // first.
            default:
                SettingsFragmentGeneral.onFirstActivityResult(result);
                break;
        }
    }

    @Override
    public void onBindEditText(EditText editText) {
        switch (this.kind) {
            case 3:
                SettingsFragmentGeneral.setupEditText(editText);
                break;
            case 4:
                SettingsFragmentWidget.setupEditText(editText);
                break;
            case 5:
                SettingsFragmentWidgetServices.setupFirstEditText(editText);
                break;
            case 6:
                SettingsFragmentWidgetServices.setupSecondEditText(editText);
                break;
            // Kinds outside 3 to 6 reach SettingsFragmentWidgetSystem.
            default:
                SettingsFragmentWidgetSystem.setupEditText(editText);
                break;
        }
    }
}
