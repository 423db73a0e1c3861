package it.zenreno.libs.supportutils.alternateswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * The switch of the barcode-generator dialog: a MaterialComponents switch, drawn under the app's
 * theme (checked state and its listener come from SwitchMaterial / CompoundButton).
 */
public class AlternateMaterialSwitch extends SwitchMaterial {

	public AlternateMaterialSwitch(Context context) {
		super(context);
	}

	public AlternateMaterialSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlternateMaterialSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
