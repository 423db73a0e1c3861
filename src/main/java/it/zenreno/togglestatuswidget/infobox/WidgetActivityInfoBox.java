/*
 * Opens a see-through picker dialog for choosing an app activity. The "runafterselect" extra from
 * start decides what happens after OK: 0 pins a launcher shortcut to the chosen activity, 1
 * launches it, and any other value only finishes. createShortcut builds a ShortcutInfoCompat from
 * the app's label and from an icon bitmap made by getAppIcon. It registers a receiver for a custom
 * SHORTCUT_ADDED broadcast and hands a PendingIntent for that broadcast to the pin request as its
 * success callback. The static userAdvised flag is reset before each request and set after the
 * first toast, so each request shows at most one toast. On API 26 and up the request goes through
 * ShortcutManager; below that, a legacy install broadcast is sent instead.
 */
package it.zenreno.togglestatuswidget.infobox;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;
import it.zenreno.togglestatuswidget.Utils;
import it.zenreno.togglestatuswidget.ui.CreateShortcutDialog;

import java.util.Objects;

import camera.impl.ToastUtils;

public class WidgetActivityInfoBox extends AppCompatActivity{

	/**
	 * Holds this activity. It is read through the static getContext and getMainActivity from
	 * inside the anonymous dialog listener.
	 */
	private Context context;
	private Activity mainActivity;
	/**
	 * Stays -1 when the intent has no extras, so the dialog gets the filter title and OK does
	 * nothing but finish.
	 */
	private int runAfterSelect = -1;

	/**
	 * Static, so it is shared by every instance and by the receiver registered in createShortcut.
	 */
	private static boolean userAdvised = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the transparent theme is in place when the window is
		// created.
		SettingsUtils.SetTransparentTheme(this);
		super.onCreate(savedInstanceState);

		context = this;
		mainActivity = this;
		
	    Bundle extras = getIntent().getExtras();
	    if (extras != null){
	    	runAfterSelect = extras.getInt("runafterselect", -1);
	    }

		String title = "";

		// For example, start(ctx, 1) selects the run-activity title and makes OK launch the picked
		// activity.
		switch (runAfterSelect){
			case 0: title = getString(R.string.widgetappactivitycreateshortcut);
					break;

			case 1: title = getString(R.string.widgetappactivityrunactivity);
					break;

			default: title = getString(R.string.widgetappactivityfilterselect);
					break;
		}

		// Both callbacks end in finish(), so the activity lives only as long as the dialog.
		CreateShortcutDialog dialog = new CreateShortcutDialog(context, title, null, 0, false, new CreateShortcutDialog.OnActivityPickerListener(){
			@Override
			public void onCancel(CreateShortcutDialog dialog, String infoText, int numberOfApps) {
				finish();
			}

			@Override
			public void onOk(CreateShortcutDialog dialog, ActivityInfo selectedApp, String infoText, int numberOfApps) {
				MyDebug.Log_d("___onOk__",selectedApp.processName+" -> "+selectedApp.packageName+" -> "+selectedApp.name);

				try {
					Intent launchIntent = new Intent(Intent.ACTION_MAIN);
					// Naming the exact component from the picked ActivityInfo makes the intent
					// open that activity and never a chooser.
					launchIntent.setClassName(selectedApp.packageName, selectedApp.name);

					switch (runAfterSelect){
						case 0: createShortcut(selectedApp, getMainActivity(WidgetActivityInfoBox.this), launchIntent);
								break;
								
						case 1:
								// CLEAR_TASK only works together with NEW_TASK. The chosen app
								// starts in a fresh task with its earlier activities cleared.
								launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
								getContext(WidgetActivityInfoBox.this).startActivity(launchIntent);	
								break;
					}
					
				} catch (RuntimeException e) {
					MyDebug.Log_e("ContentValues", Objects.requireNonNull(e.getMessage()));
				}

				finish();
			}
		});
		dialog.show();

	}


	/**
	 * There is no way to set this back to false; createShortcut resets the field directly.
	 */
	public static boolean isUserAdvised() {
		return userAdvised;
	}

	public static void setUserAdvised() {
		WidgetActivityInfoBox.userAdvised = true;
	}

	/**
	 * Each failure ends in its own toast: pinning not supported, launchIntent null, or no usable
	 * icon bitmap. A null PackageManager returns with no toast.
	 */
	public static void createShortcut(ActivityInfo selectedApp, Context context, Intent launchIntent){

		if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			PackageManager pm = context.getPackageManager();
			if (pm==null) return;

			MyDebug.Log_d("___createShortcut launcherIntent__",""+launchIntent);

			if (launchIntent!=null){
				Drawable icon = pm.getApplicationIcon(selectedApp.applicationInfo);
				// getAppIcon gives null for drawables that are neither BitmapDrawable nor
				// AdaptiveIconDrawable, and that leads to the not-available toast below.
				Bitmap bitmap = getAppIcon(icon);

				MyDebug.Log_d("___createShortcut bitmap__",""+bitmap);

				if (bitmap!=null){

					final String shortcutLabel = String.valueOf(pm.getApplicationLabel(selectedApp.applicationInfo));

					// The ID is the app label, so shortcuts to two activities of the same app get
					// the same ID.
					String idString = shortcutLabel;

					final ShortcutInfoCompat.Builder shortcutBuilder = new ShortcutInfoCompat.Builder(context, idString);

					ShortcutInfoCompat.Builder info = shortcutBuilder;
					// Built from a copy, so changes to launchIntent made later don't reach the
					// shortcut.
					info.setIntents(new Intent[] {new Intent(launchIntent).setAction(Intent.ACTION_MAIN) });
					info.setShortLabel(shortcutLabel);
					info.setLongLabel(shortcutLabel);
					// A bitmap icon (type 1). The legacy branch below reads it back with getBitmap.
					IconCompat shortcutIcon = IconCompat.createWithBitmap(bitmap);
					info.setIcon(shortcutIcon);

					ShortcutInfoCompat finalInfo = shortcutBuilder.build();
					
					// Cleared before each request so the receiver below shows its toast for this
					// request.
					userAdvised = false;

					// Registered on the application context so it outlives this activity, which
					// finishes right after the request. On its first delivery while the flag is
					// false, it unregisters itself, shows the toast and sets the flag.
					Utils.advancedRegisterReceiver(context.getApplicationContext(), new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {

 							if (!isUserAdvised()){
 								
								MyDebug.Log_d("___broadcast shortcut__",""+intent);
 								
 								context.unregisterReceiver(this);	
    
 								Toast.makeText(context, context.getString(R.string.shortcutsuccessfullycreated), Toast.LENGTH_SHORT).show();
 								
 								WidgetActivityInfoBox.setUserAdvised();
 								
							} 
							
						}

					}, new IntentFilter("general.intent.action.SHORTCUT_ADDED"), 0);
					
					
					// Uses the same action as the receiver's filter. The launcher fires this
					// PendingIntent once the shortcut is accepted.
					Intent intent2 = new Intent("general.intent.action.SHORTCUT_ADDED");
					PendingIntent mAlarmIntent =
							PendingIntent.getBroadcast(context, 123, intent2, Utils.getPendingIntentFlag(context));

					IntentSender intentSender = mAlarmIntent.getIntentSender(); 

					
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
						finalInfo.getClass();
					}
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						ShortcutManager sm = context.getSystemService(ShortcutManager.class);
						sm.requestPinShortcut(finalInfo.toShortcutInfo(), intentSender);
					}
					else {
						// pre-Oreo launchers: legacy install-shortcut broadcast
						if(ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
							Intent shortcutIntent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
							// The shortcut target is the last intent in the array. Here the array
							// holds exactly one, the copy made above.
							Intent[] shortcutIntents = finalInfo.getIntents();
							shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntents[shortcutIntents.length - 1]).putExtra(Intent.EXTRA_SHORTCUT_NAME, finalInfo.getShortLabel().toString());
							IconCompat legacyIcon = finalInfo.getIcon();
							if (legacyIcon != null) {
								Context infoContext = context;

								// a resource icon may have a stale id: look it up again by its name
								if (legacyIcon.mType == 2) {
									// The stored name has the form "package:type/entry". For
									// example "com.example:drawable/icon" splits into package
									// com.example, type drawable and entry icon.
									Object resObject = legacyIcon.toBundle().get("obj");
									if (resObject != null) {
										String fullResName = (String) resObject;
										if (fullResName.contains(":")) {
											String typeAndEntry = fullResName.split(":", -1)[1];
											String resType = typeAndEntry.split("/", -1)[0];
											String resEntry = typeAndEntry.split("/", -1)[1];
											String resPackage = fullResName.split(":", -1)[0];
											if ("0_resource_name_obfuscated".equals(resEntry)) {
												Log.i("IconCompat", "Found obfuscated resource, not trying to update resource id for it");
											} else {
												String iconPackage = legacyIcon.getResPackage();
												Resources resources;
												// Icons from the "android" package are resolved
												// against the system resources. Any other package's
												// resources are loaded through the PackageManager.
												if ("android".equals(iconPackage)) {
													resources = Resources.getSystem();
												} else {
													PackageManager iconPm = infoContext.getPackageManager();
													try {
														ApplicationInfo applicationInfo = iconPm.getApplicationInfo(iconPackage, 8192);
														if (applicationInfo != null) {
															resources = iconPm.getResourcesForApplication(applicationInfo);
														} else {
															resources = null;
														}
													} catch (PackageManager.NameNotFoundException e) {
														Log.e("IconCompat", String.format("Unable to find pkg=%s for icon", iconPackage), e);
														resources = null;
													}
												}
												int identifier = resources.getIdentifier(resEntry, resType, resPackage);
												// The id is rewritten only when the name now
												// resolves to a different one, so the extra put
												// below points at the current id.
												if (legacyIcon.mInt1 != identifier) {
													Log.i("IconCompat", "Id has changed for " + iconPackage + " " + fullResName);
													legacyIcon.mInt1 = identifier;
												}
											}
										}
									}
								}

								// The icon type picks the extra. Bitmap types pass the Bitmap
								// itself, the resource type passes a ShortcutIconResource, and any
								// other type throws. The icon here comes from createWithBitmap, so
								// the type-1 branch applies.
								int iconType = legacyIcon.mType;
								if (iconType == 1) {
									shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_ICON, legacyIcon.getBitmap());
								} else if (iconType == 2) {
									try {
										shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
												Intent.ShortcutIconResource.fromContext(infoContext.createPackageContext(legacyIcon.getResPackage(), 0), legacyIcon.mInt1));
									} catch (PackageManager.NameNotFoundException e) {
										throw new IllegalArgumentException("Can't find package " + legacyIcon.getResPackage(), e);
									}
								} else if (iconType == 5) {
									shortcutIntent2.putExtra(Intent.EXTRA_SHORTCUT_ICON, legacyIcon.getBitmap());
								} else {
									throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
								}
							}
	
							// The ordered broadcast's final receiver fires intentSender after
							// every receiver has handled the install intent. This stands in for
							// the pin callback, so the SHORTCUT_ADDED toast still appears on old
							// versions.
							if (intentSender == null) {
								context.sendBroadcast(shortcutIntent2);
							} else {
								context.sendOrderedBroadcast(shortcutIntent2, (String)null, new BroadcastReceiver() {
									@Override
									public void onReceive(Context c, Intent i) {
										try { intentSender.sendIntent(c, 0, null, null, null); } catch (IntentSender.SendIntentException e) { MyDebug.Log_d("___createShortcut__", e.toString()); }
									}
								}, (android.os.Handler)null, -1, (String)null, (Bundle)null);
							}
						} 	
						
					}
				}
				else {
					// Reached when getAppIcon returns null.
					ToastUtils.showToast(context, R.string.shortcutnotavailable, context, 0);
				}
			}
			else {
				ToastUtils.showToast(context, R.string.shortcutlaunchintentisnull, context, 1);
			}
		}
		else {
			// Reached when the launcher can't pin shortcuts.
			ToastUtils.showToast(context, R.string.shortcutnotavailable, context, 0);
		}
      	
	}

	public static Context getContext(WidgetActivityInfoBox widgetActivityInfoBox) {
		return widgetActivityInfoBox.context; 
	}

	/**
	 * A BitmapDrawable returns its own bitmap. On API 26 and up, an adaptive icon is redrawn as
	 * background under foreground into an ARGB_8888 bitmap of its intrinsic size. Other drawables,
	 * and any exception, give null; for example, layers with no intrinsic size give a width of -1,
	 * and createBitmap throws, which is caught below.
	 */
	public static Bitmap getAppIcon(Drawable drawable){
		try {
			if (drawable instanceof BitmapDrawable) {
				return ((BitmapDrawable)drawable).getBitmap();
			}
	
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
				Drawable backgroundDr = ((AdaptiveIconDrawable)drawable).getBackground();
				Drawable foregroundDr = ((AdaptiveIconDrawable)drawable).getForeground();
	
				Drawable[] drr = new Drawable[2];
				drr[0] = backgroundDr;
				drr[1] = foregroundDr;
	
				LayerDrawable layerDrawable = new LayerDrawable(drr);
	
				int width = layerDrawable.getIntrinsicWidth();
				int height = layerDrawable.getIntrinsicHeight();
	
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	
				Canvas canvas = new Canvas(bitmap);
				// Bounds match the bitmap, so the layers are scaled to fill it.
				layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				layerDrawable.draw(canvas);
	
				return bitmap;
			}
		}
		catch (Exception e) {
			MyDebug.Log_d("___getAppIcon___", e.toString());
		}
		

		return null;
	}

	public static Activity getMainActivity(WidgetActivityInfoBox widgetActivityInfoBox) {
		return widgetActivityInfoBox.mainActivity; 
	}

	public static int getRunAfterSelect(WidgetActivityInfoBox widgetActivityInfoBox) {
		return widgetActivityInfoBox.runAfterSelect; 
	}

	/**
	 * The task flags clear any existing task, so the picker opens alone. The which argument
	 * becomes the runafterselect mode (0 shortcut, 1 launch).
	 */
	public static void start(Context context, int which) {
		Intent intentApp = new Intent(context, WidgetActivityInfoBox.class);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		Bundle extras = new Bundle();
		extras.putInt("runafterselect", which);
		intentApp.putExtras(extras);

		context.startActivity(intentApp);
	}



	@Override
	public void onPause() {
		super.onPause();
	    // No transition animation, so the see-through activity closes without any visible effect.
	    overridePendingTransition(0, 0);
	}



	@Override
	public void onStart() {
		super.onStart();
	    // No transition animation on opening either.
	    overridePendingTransition(0, 0);
	}

	@Override
	  public void onDestroy(){
	    super.onDestroy();
	  
	    MyDebug.Log_d("__WidgetBatteryInfoBox onDestroy_","__WidgetBatteryInfoBox onDestroy");
	
	}
	

}
