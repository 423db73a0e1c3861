/*
 * Immutable pairing of an app's display name and its icon Drawable, both fixed by the constructor
 * and exposed only through getters.
 */
package it.zenreno.togglestatuswidget.model;

import android.graphics.drawable.Drawable;

public class CustomAppDataModel
{
    public String getAppName()
    {
        return appName;
    }

    public Drawable getApplicationIcon()
    {
        return applicationIcon;
    }

    public CustomAppDataModel (String appName, Drawable appIcon)
    {
        this.appName = appName;
        applicationIcon = appIcon;
    }
    private final String appName;
    private final Drawable applicationIcon;
}
