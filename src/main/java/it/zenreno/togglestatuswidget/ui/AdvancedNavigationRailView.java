/*
 * Navigation rail that allows up to 20 menu items by overriding the item cap; the one- and
 * two-argument constructors fall back to the theme's navigationRailStyle attribute as the default
 * style.
 */
package it.zenreno.togglestatuswidget.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigationrail.NavigationRailView;

import it.zenreno.togglestatuswidget.R;

public class AdvancedNavigationRailView extends NavigationRailView  {

    public AdvancedNavigationRailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

	public AdvancedNavigationRailView(Context context) {
		this(context, null, R.attr.navigationRailStyle);
	}

	public AdvancedNavigationRailView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.navigationRailStyle);
	}

	@Override
	public int getMaxItemCount() {
		// set 20 as max number of items
	    return 20;
	}
	
}
