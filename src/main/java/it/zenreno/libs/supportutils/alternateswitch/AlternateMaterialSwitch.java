package it.zenreno.libs.supportutils.alternateswitch;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * The switch of the barcode-generator dialog: a Material 3 switch (checked state and its
 * listener come from MaterialSwitch / CompoundButton).
 */
public class AlternateMaterialSwitch extends MaterialSwitch {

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
