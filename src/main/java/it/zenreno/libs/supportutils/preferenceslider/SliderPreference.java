/*
 * A preference that stores an integer and edits it with a Material Slider inflated from
 * simple_slider. The constructor reads range, step, label and styling attributes once.
 * onBindViewHolder pushes them onto the slider on every bind, attaches the shared listeners and
 * shows currentValue. onSliderChanged takes the slider's position, asks the change listener, and
 * then calls updateValue to clamp, persist and display it. For non-persistent preferences the
 * value and range are carried through instance-state save and restore.
 */
package it.zenreno.libs.supportutils.preferenceslider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.slider.Slider;

import it.zenreno.libs.supportutils.R.styleable;
import it.zenreno.togglestatuswidget.R;

import slidersupport.SliderKeyListener;
import slidersupport.SliderSavedState;
import slidersupport.SliderTouchListener;


import app.barcode.internal.ViewUtils;

import app.colordialog.SliderValueListener;

import com.google.android.material.resources.MaterialResources;

public class SliderPreference extends Preference {

	/**
	 * Serves both as the default and as the floor for the step size.
	 */
	private static final int DEFAULT_STEP_SIZE = 1;
	private static final int DEFAULT_TRACK_COUNT = 1;
	private static final int DEFAULT_TICK_SPACING = 10;
	private static final boolean DEFAULT_ADJUSTABLE = true;

	public int minValue;
	public int maxValue;
	/**
	 * Kept between minValue and maxValue by updateValue; restore writes it directly.
	 */
	public int currentValue;
	public final int stepSize;
	public final int trackCount;
	public final int tickSpacing;
	public final int labelBehavior;
	public final boolean adjustable;
	public final boolean showCurrentValue;
	public final boolean vertical;

	public final float thumbElevation;
	public final int thumbRadius;
	public final float thumbStrokeWidth;
	public final ColorStateList thumbTint;
	public final ColorStateList thumbStrokeColor;

	public final boolean tickVisible;
	public final ColorStateList tickTint;
	public final ColorStateList tickActiveTint;
	public final ColorStateList tickInactiveTint;
	public final int tickActiveRadius;
	public final int tickInactiveRadius;

	public final ColorStateList trackTint;
	public final ColorStateList trackActiveTint;
	public final ColorStateList trackInactiveTint;
	public final int trackHeight;

	public TextView valueView;
	public Slider slider;
	public boolean trackingTouch;


	/**
	 * The listeners are created once per preference and reattached to whichever slider is bound.
	 */
	public final SliderValueListener sliderChangeListener = 
			new SliderValueListener(4, this);
	
	public final SliderTouchListener touchListener = 
			new SliderTouchListener(this);

	public final SliderKeyListener keyListener =
			new SliderKeyListener(this);
	
	public SliderPreference(Context context) {
		this(context, null);
	}

	
	public SliderPreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.sliderPreferenceStyle);
	}

	
	public SliderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	
	public SliderPreference(
			Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super(context, attrs, defStyleAttr, defStyleRes);

		// Fixes the row layout; onBindViewHolder looks up the slider and the value text by id
		// inside it.
		setLayoutResource(R.layout.simple_slider);

		TypedArray a =
				context.obtainStyledAttributes(
						attrs,
						styleable.SliderPreference,
						defStyleAttr,
						defStyleRes);

		minValue = a.getInt(styleable.SliderPreference_min, 0);
		
		// The upper bound is read from android:max (default 100), while the lower bound uses the
		// custom min attribute (default 0).
		maxValue = a.getInt(styleable.SliderPreference_android_max, 100);
		
		// Non-positive steps are raised to 1, e.g. an XML value of -5 gives max(-5, 1) = 1.
		stepSize = Math.max(
				a.getInt(styleable.SliderPreference_sliderStepSize, DEFAULT_STEP_SIZE),
				DEFAULT_STEP_SIZE);
		
		trackCount = Math.max(
				a.getInt(styleable.SliderPreference_sliderTrackCount, DEFAULT_TRACK_COUNT),
				DEFAULT_TRACK_COUNT);
		
		tickSpacing = a.getInt(styleable.SliderPreference_sliderTickSpacing, DEFAULT_TICK_SPACING);
		
		labelBehavior = a.getInt(styleable.SliderPreference_labelBehavior, 0);
		
		adjustable = a.getBoolean(styleable.SliderPreference_adjustable, DEFAULT_ADJUSTABLE);
		
		showCurrentValue = a.getBoolean(styleable.SliderPreference_showSeekBarValue, false);

		vertical = a.getBoolean(styleable.SliderPreference_sliderVertical, false);

		thumbElevation = a.getDimension(styleable.SliderPreference_thumbElevation, 0);
		
		thumbRadius = a.getDimensionPixelSize(styleable.SliderPreference_thumbRadius,
				ViewUtils.getDimensionOrDefault(context, 
						R.dimen.defaultSliderThumbRadius, 0));
		
		thumbStrokeWidth = a.getDimension(styleable.SliderPreference_thumbStrokeWidth, 0);

		// Color attributes may be null when absent. onBindViewHolder applies only non-null ones,
		// so otherwise the slider keeps its own style.
		thumbTint = MaterialResources.getColorStateList(
				context,
				a,
				styleable.SliderPreference_thumbColor);

		thumbStrokeColor = MaterialResources.getColorStateList(
				context,
				a,
				styleable.SliderPreference_thumbStrokeColor);

		tickVisible = a.getBoolean(styleable.SliderPreference_tickVisible, true);
		
		tickTint = MaterialResources.getColorStateList(context,
				a, styleable.SliderPreference_tickColor);
		
		tickActiveTint = MaterialResources.getColorStateList(context, 
				a, styleable.SliderPreference_tickColorActive);
		
		tickInactiveTint = MaterialResources.getColorStateList(context, 
				a, styleable.SliderPreference_tickColorInactive);
		
		tickActiveRadius = a.getDimensionPixelSize(styleable.SliderPreference_tickRadiusActive, 0);
		
		tickInactiveRadius = a.getDimensionPixelSize(styleable.SliderPreference_tickRadiusInactive, 0);

		trackTint = MaterialResources.getColorStateList(context, a, styleable.SliderPreference_trackColor);
		
		trackActiveTint = MaterialResources.getColorStateList(context, a, styleable.SliderPreference_trackColorActive);
		
		trackInactiveTint = MaterialResources.getColorStateList(context, a, styleable.SliderPreference_trackColorInactive);
		
		trackHeight = a.getDimensionPixelSize(styleable.SliderPreference_trackHeight, 0);

		a.recycle();

	}
	

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {

        super.onBindViewHolder(holder);
        holder.setDividerAllowedAbove(false);
 
        valueView = (TextView) holder.findViewById(R.id.slider_preference_current_value);
        // When the value is hidden the field is cleared, so updateValue and onSliderChanged skip
        // text updates.
        if(valueView != null) {
            if(showCurrentValue) valueView.setVisibility(View.VISIBLE);
            else {
            	valueView.setVisibility(View.GONE);
            	valueView = null;
            }
        }

        slider = (Slider) holder.findViewById(R.id.slider);
        // Without a slider in the layout nothing else is configured.
        if(slider == null) return;
		slider.setTag(getKey());
        slider.addOnSliderTouchListener(touchListener);

		slider.addOnChangeListener(sliderChangeListener);

        // Range and step are set before the final setValue, since the Material Slider checks the
        // value against them.
        slider.setValueFrom(minValue);
        slider.setValueTo(maxValue);

        slider.setStepSize(stepSize);
        slider.setLabelBehavior(labelBehavior);

		// Null colors and zero radii or heights mean "not set", leaving the slider's defaults in
		// place.
		if (thumbTint != null)
			slider.setThumbTintList(thumbTint);
		slider.setThumbElevation(thumbElevation);
		if (thumbRadius > 0)
			slider.setThumbRadius(thumbRadius);
		if (thumbStrokeColor != null)
			slider.setThumbStrokeColor(thumbStrokeColor);
		slider.setThumbStrokeWidth(thumbStrokeWidth);

		if (tickTint != null)
			slider.setTickTintList(tickTint);
		if (tickActiveTint != null)
			slider.setTickActiveTintList(tickActiveTint);
		if (tickInactiveTint != null)
			slider.setTickInactiveTintList(tickInactiveTint);
		if (tickActiveRadius > 0)
			slider.setTickActiveRadius(tickActiveRadius);
		if (tickInactiveRadius > 0)
			slider.setTickInactiveRadius(tickInactiveRadius);
		slider.setTickVisible(tickVisible);

		if (trackTint != null)
			slider.setTrackTintList(trackTint);
		if (trackActiveTint != null)
			slider.setTrackActiveTintList(trackActiveTint);
		if (trackInactiveTint != null)
			slider.setTrackInactiveTintList(trackInactiveTint);
		if (trackHeight > 0)
			slider.setTrackHeight(trackHeight);

        slider.setEnabled(isEnabled());
		// Keys are handled only on an enabled row.
		if(isEnabled())
			holder.itemView.setOnKeyListener(keyListener);

        slider.setValue(currentValue);
        if(valueView != null)
        	valueView.setText(String.valueOf(currentValue));

    }


	/**
	 * Clamps into [minValue, maxValue], e.g. with 0..100, 150 becomes 100 and -3 becomes 0. An
	 * unchanged value does nothing, so nothing is persisted. Otherwise it updates the text,
	 * persists the value and, when asked, calls notifyChanged to rebind the row.
	 */
	public final void updateValue(int value, boolean notifyChange) {

		final int old = currentValue;

		if(value < minValue) value = minValue;
		if(value > maxValue) value = maxValue;

		if(value != old) {

			currentValue = value;
			if(valueView != null)
				valueView.setText(String.valueOf(value));
			persistInt(value);

			if(notifyChange) notifyChanged();

		}

	}


    /**
     * Handles a new slider position, truncating the float value, e.g. 42.7 to 42. If the change
     * listener rejects it, the slider and text snap back to the old value. If it accepts,
     * updateValue stores it without notifyChanged, because the slider already shows it.
     */
    public final void onSliderChanged(Slider sliderView) {

    	final int oldValue = currentValue;
    	
        final int newValue = (int) sliderView.getValue();
        
        if(newValue == oldValue) return;

        if(callChangeListener(newValue))
        	updateValue(newValue, false);
        else {
        	sliderView.setValue(oldValue);
        	if(valueView != null)
        		valueView.setText(String.valueOf(oldValue));
        }
        
    }

    
    @Override
    public final Object onGetDefaultValue(@NonNull TypedArray a, final int index) {

		// Reads android:defaultValue as an int, 0 if absent.
		return a.getInt(index, 0);
        
    }

    @Override
    public final void onSetInitialValue(Object defaultValue) {

		// The default, or 0 without one, only serves as a fallback for the stored int: with
		// nothing stored and default 30 the result is 30, and a stored 55 gives 55. currentValue
		// starts at 0, so a result of 0 is a no-op in updateValue unless clamping changes it, e.g.
		// min 10 turns 0 into 10 and persists it.
		int value;
		if(defaultValue == null)
			value = getPersistedInt((Integer) 0);
		else
			value = getPersistedInt((Integer) defaultValue);
		
		updateValue(getPersistedInt(value), true);

    }

    
    @Override
    public final Parcelable onSaveInstanceState() {

		Parcelable superState = super.onSaveInstanceState();
		if (isPersistent()) {
			// No need to save instance state since it's persistent
			return superState;
		}

		// Save the instance state
		final SliderSavedState myState =
				new SliderSavedState((AbsSavedState) superState);
		// Saves the current value and also min and max, since those fields can change at
		// runtime.
		myState.value = currentValue;
		myState.min = minValue;
		myState.max = maxValue;
		return myState;

	}


    @Override
    public final void onRestoreInstanceState(Parcelable state) {

		// Only an exact SliderSavedState is unpacked; any other state, including a subclass of it,
		// goes straight to the superclass.
		if (!state.getClass().equals(SliderSavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		// Restore the instance state
		SliderSavedState myState = (SliderSavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		currentValue = myState.value;
		minValue = myState.min;
		maxValue = myState.max;
		// notifyChanged rebinds the row so the slider and text pick up the restored value and
		// range.
		notifyChanged();
    
    }

    
}
