/*
 * Runs a document-scanning screen. The scan button reads saved preferences into scanner options,
 * checks the device's RAM and its Google Play services version, and then builds an IntentSender
 * for the scanning activity. A ScanResultHandler gets the task's outcome, and the same handler
 * type also serves as the callback for scannerLauncher. The results live in the static fields
 * pdfUri, scanResultUri and resultUris, so other classes can read them, and every new scan resets
 * them. The export button opens settings or runs CopyScansTask, and exportFileToTree copies one
 * scanned file into a chosen document tree. When the activity really finishes, onDestroy deletes
 * the scanner's cache folder.
 */
package supportutils.documentscan.java;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import mlkit.core.ContextHolder;

import logevent.ScanSession;

import app.scheduling.ScanRunnable;

import config.ConfigBuilder;

import scan.document.ScannerOptionsBuilder;
import scan.document.ScannerOptions;

import scanclient.ScanCallbacks;
import scanclient.ScanCoordinator;

import valvono.CopyScansTask;
import valvono.ValvoNoUtils;
import valvono.ScanPreviewScreen;
import valvono.ScanResultHandler;

import scanshared.ConfigHolder;
import scanshared.IntentMutability;
import scanshared.ScanEventType;
import scanshared.ScanStage;

// **************************************************************
// Document Scanner Activity
// **************************************************************
public class DocumentScannerActivity extends AppCompatActivity {

    /**
     * Launcher for the scanner's IntentSender. Its results go to a ScanResultHandler that is bound
     * to this activity.
     */
    public ActivityResultLauncher scannerLauncher;
    public TextView resultInfoView;
    public Button viewButton;
    public Button exportButton;
    /**
     * Static, so it outlives this instance and other classes can read it. A scan start sets it to
     * null, and the view button does nothing while it is null.
     */
    public static Uri pdfUri;
    /**
     * Static result URI. Each scan start resets it to null, together with pdfUri.
     */
    public static Uri scanResultUri;
    public RecyclerView carouselRecyclerView;
    /**
     * Raw static list. Every onCreate replaces it with a new list, and each scan start empties it,
     * so any code that kept the old list no longer sees the current one.
     */
    public static ArrayList resultUris;

	// ********************************************************************
	public DocumentScannerActivity()
	{ // Default constructor
	}

	// ********************************************************************
	// Create the Activity
	// ********************************************************************
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView, or the views inflate
		// with the old theme.
		SettingsUtils.SetActivityTheme(this);

		super.onCreate(savedInstanceState);
		MyDebug.Log_d("ValvoNoActivity", "onCreate" );

	    setContentView(R.layout.valvono_navbar_activity_main);

        resultUris = new ArrayList();

        // Create the ActionBar setting the layout
        Toolbar toolbar_config = findViewById(R.id.toolbar_config);
        // The toolbar becomes the action bar, which is where onCreateOptionsMenu's items appear.
        setSupportActionBar(toolbar_config);

        if (getSupportActionBar() != null) {
            String window_title = getString(R.string.doc_scanner_window);
            getSupportActionBar().setTitle(window_title);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        resultInfoView = findViewById(R.id.result_info);
        viewButton = findViewById(R.id.view_button);
        exportButton = findViewById(R.id.export_button);

        // Registration has to happen while the activity is being created. Registering after it has
        // started throws, so it cannot wait until the button click.
        scannerLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartIntentSenderForResult(), new ScanResultHandler(this)
                );

        carouselRecyclerView = findViewById(R.id.carousel_recycler_view);
        CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager();
        // A RecyclerView draws nothing without a layout manager. The adapter is cleared to null at
        // the start of every scan.
        carouselRecyclerView.setLayoutManager(carouselLayoutManager);
        // Stops the carousel from passing its scroll movement on to a scrolling parent.
        carouselRecyclerView.setNestedScrollingEnabled(false);
	}

	// ********************************************************************
	@Override
	public final void onStart() {
		super.onStart();
		// Passing 0, 0 turns off the transition animation. onPause does the same.
		overridePendingTransition( 0, 0 );
	}

	// ********************************************************************
	@Override
	public final void onResume() {
		super.onResume();
		MyDebug.Log_d("ValvoNoActivity", "onResume" );
	}

	// ********************************************************************
	@Override
	public final void onPause() {
		super.onPause();
		MyDebug.Log_d("ValvoNoActivity", "onPause" );
		overridePendingTransition( 0, 0 );
	}

	// ********************************************************************
	@Override
	public final void onDestroy() {
		super.onDestroy();
		MyDebug.Log_d("ValvoNoActivity", "OnDestroy");

		// Only the mlkit_valvono_ui_client folder is removed from the external and internal cache
		// directories, and other cache content stays. A recreation after a configuration change
		// keeps it, because the new instance still receives and shows the scan results in it.
		if (isChangingConfigurations()) return;
		try {
			String packageName = getPackageName();
			// Makes a context for this app's own package. createPackageContext declares
			// NameNotFoundException, and the catch below only prints it.
			Context packageContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);

			// Let's print internal app storage folders
			MyDebug.Log_d("__FileDirs__", packageContext.getFilesDir() + " -> " +
					packageContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));

			// let's clear external and internal cache storage
			File[] externalCacheDirs = packageContext.getExternalCacheDirs();
			MyDebug.Log_d("__ExternalCacheDirs__", packageName + " = " + Arrays.toString(externalCacheDirs));

			// There is one cache directory per storage volume, so the scanner folder is removed
			// from each of them.
			if (externalCacheDirs != null) {
				for (File cacheDir : externalCacheDirs) {
					MyDebug.Log_d("__ExternalCache_ITEM__", String.valueOf(cacheDir));
					ValvoNoUtils.deleteRecursively(new File(cacheDir, "mlkit_valvono_ui_client"));
				}
			}

			File internalCacheDir = packageContext.getCacheDir();
			MyDebug.Log_d("__getCacheDir__", packageName + " = " + internalCacheDir);

			if (internalCacheDir != null) {
				ValvoNoUtils.deleteRecursively(new File(internalCacheDir, "mlkit_valvono_ui_client"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			MyDebug.printStackTrace(e);
		}
	}

	// ********************************************************************
	@Override
	public final void onBackPressed() {
		MyDebug.Log_d("ValvoNoActivity", "onBackPressed" );
		super.onBackPressed();
		// finish() runs after the default back handling, so the activity closes even if a callback
		// or the fragment back stack took the press.
		finish();
	}

	// ********************************************************************
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.document_scanner_menu, menu);

		for (int idx = 0; idx < menu.size(); ++idx) {
			MenuItem item = menu.getItem(idx);
			// Every inflated item is forced onto the toolbar instead of the overflow menu, however
			// little room there is.
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		return true;
	}

    // ********************************************************************
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The launch-source extra matters: without it, DocumentScannerSettingsActivity returns
        // early, with no title set and no preference fragment loaded.
        if (itemId == R.id.valvono_menu_settings) {
            MyDebug.Log_d("__onOptionsItemSelected__", String.valueOf(item));

            //Start DocumentScannerSettingsActivity
            Intent intentSettings = new Intent(getApplicationContext(), DocumentScannerSettingsActivity.class);
            intentSettings.putExtra("extra_launch_source", ScanPreviewScreen.DOC_SCANNER_PREVIEW);
            startActivity(intentSettings);
        }

        // super still runs after the settings item, so that click is not reported as consumed.
        return super.onOptionsItemSelected(item);
    }

    // ********************************************************************
    public void onScanButtonClicked(View view) {
        // The previous result is cleared first, so the view and export buttons cannot act on an
        // old scan and the carousel shows no old pages.
        resultInfoView.setText(null);
        viewButton.setEnabled(false);
        exportButton.setEnabled(false);
        carouselRecyclerView.setAdapter(null);

        pdfUri = null;
        scanResultUri = null;
        resultUris.clear();

        ScannerOptionsBuilder options = new ScannerOptionsBuilder();

        // Let's check current mode of scan operation
        int scannerMode = ValvoNoUtils.getScanMode(this);

        int selectedScanMode;

        switch (scannerMode) {
           case 0:
               selectedScanMode = 1;
               break;

           case 1:
               selectedScanMode = 3;
               break;

           case 2:
               selectedScanMode = 2;
               break;

           default:
               selectedScanMode = 1;
               break;
        }

        // These four flags reach the launch intent under other keys: galleryImportEnabled as
        // enable_all_new_features_by_default, resultPdfEnabled as filter_allowed,
        // resultJpegEnabled as shadow_removal_allowed, and fullCaptureEnabled as
        // stain_removal_allowed.
        if (selectedScanMode == 1) {
            options.galleryImportEnabled = true;
            options.resultPdfEnabled = true;
            options.resultJpegEnabled = true;
            options.fullCaptureEnabled = true;
        } else if (selectedScanMode == 2) {
            options.galleryImportEnabled = false;
            options.resultPdfEnabled = true;
            options.resultJpegEnabled = true;
            options.fullCaptureEnabled = false;
        } else if (selectedScanMode == 3) {
            options.galleryImportEnabled = false;
            options.resultPdfEnabled = false;
            options.resultJpegEnabled = false;
            options.fullCaptureEnabled = false;
        } else {
            throw new IllegalArgumentException("Invalid scanner mode: " + selectedScanMode);
        }

        // Let's check current result format of scan operation
        int resultFormat = ValvoNoUtils.getResultFormat(this);

        // Stored format 1 appends only 102, and 2 appends only 101. Any other value appends both
        // 102 and 101. The intent later sends impl.options.formats as
        // int_array_extra_result_formats.
        switch (resultFormat) {
            case 1:
                options.appendFormat(new int[0], 102);
                break;

            case 2:
                options.appendFormat(new int[0], 101);
                break;

            default:
                options.appendFormat(new int[]{102}, 101);
                break;
        }

        // Let's check if importing images from gallery has to be enabled
        SharedPreferences prefs = getSharedPreferences("doc_scanner_xml", Context.MODE_PRIVATE);
        // Defaults to true if the key was never saved. The value becomes options.enabled, which
        // the intent sends as boolean_extra_gallery_import_allowed.
        boolean current_valvono_galleryimport = prefs.getBoolean(
                getString(R.string.flag_current_valvono_galleryimport),
                true
        );

        options.enabled = current_valvono_galleryimport;

        // Let's read current page limit, kept between min and max values
        SharedPreferences prefsPageLimit = getSharedPreferences(
                "doc_scanner_xml",
                Context.MODE_PRIVATE
        );

        int defaultDocScannerPageLimit = getResources().getInteger(R.integer.def_valvono_pagelimit);
        int min_pagelimit = getResources().getInteger(R.integer.min_valvono_pagelimit);
        int max_pagelimit = getResources().getInteger(R.integer.max_valvono_pagelimit);
        int pageLimit = prefsPageLimit.getInt(
                getString(R.string.flag_current_valvono_pagelimit),
                defaultDocScannerPageLimit
        );

        // Clamps the stored limit into the range from the min resource to the max resource. For
        // example, with min 1 and max 10, a stored 0 becomes 1, 15 becomes 10, and 5 stays 5.
        if (pageLimit >= min_pagelimit) {
            if (pageLimit > max_pagelimit) {
                pageLimit = max_pagelimit;
            }
        } else {
            pageLimit = min_pagelimit;
        }

        // If the clamped limit is still 0 or less, which can only happen when the min resource is,
        // options.pageLimit keeps the builder's own value.
        if (pageLimit > 0) {
            Preconditions.checkArgument(pageLimit > 0, "pageLimit should be be greater than or equal to 1");
            options.pageLimit = pageLimit;
        }

        ScannerOptions scannerOptions = new ScannerOptions(options);
        // The coordinator wraps the options. The code below reads its config, tracker, appContext
        // and options, and the static fields initialized and instanceCount.
        ScanCoordinator impl = new ScanCoordinator(scannerOptions);

        // A monotonic start time and a wall-clock timestamp. Both go to every logEvent call below,
        // so each logged event carries the same start.
        long scannerStartTime = SystemClock.elapsedRealtime();
        long ts = System.currentTimeMillis();
        Context context = getApplicationContext();

        ScanSession scanSession = new ScanSession();
        ConfigBuilder configBuilder = new ConfigBuilder(9);
        configBuilder.config = impl.config;

        ConfigHolder holder = new ConfigHolder(configBuilder);
        scanSession.holder = holder;

        ScanRunnable scanRunnable = new ScanRunnable(scanSession);
        ScanStage scanStage = ScanStage.ON_DEVICE_DOCUMENT_SCANNER_UI_CREATE;

        // The session that carries the coordinator's config runs under the UI create stage before
        // any of the checks below.
        impl.tracker.run(scanRunnable, scanStage);

        // sender stays null until a check fails or the IntentSender is built. Each block below
        // runs only while sender is still null, so the first failure decides the error.
        Task sender = null;

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE
                );

        if (activityManager != null) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            // totalMem is in bytes, and dividing by 1024 three times gives GiB. For example,
            // 2147483648 bytes gives 2.0.
            float ram = (float) memInfo.totalMem / 1024.0f / 1024.0f / 1024.0f;

            String msgRam = "total RAM (GB) = " + ram;
            // Level 3 is Log.DEBUG, so this message only prints when debug logging is on for this
            // tag.
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", msgRam);
            }

            // Below 1.7 the scan fails at once with code 18 and a LOW_MEMORY event. A device
            // reporting 1.5 stops here, and the Play services checks never run.
            if (ram < 1.7) {
                impl.logEvent(ScanEventType.LOW_MEMORY, scannerStartTime, ts);
                sender = Tasks.forException(
                        new MlKitException(
                                "Device RAM is below the minimal requirement for this feature: 1.7 GB",
                                18
                        )
                );
            }
        }

        if (sender == null) {
            // The static flag makes ContextHolder.init run once per process, not on every scan.
            if (!ScanCoordinator.initialized) {
                ContextHolder.init(context, impl.appContext);
                ScanCoordinator.initialized = true;
            }

            int gmsVersion = GoogleApiAvailabilityLight.getInstance().getApkVersion(context);

            String gmsVersionMsg = "gmsVersion=" + gmsVersion;
            if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                Log.d("GmsDocumentScannerImpl", gmsVersionMsg);
            }

            boolean valvoNoActivityAvailable = false;
            // Any version below 233900000 skips the lookup and leaves the flag false, so it fails
            // the same way as an unresolved action.
            if (gmsVersion >= 233900000) {
                PackageManager pm = context.getPackageManager();
                Intent activityIntent = new Intent()
                        .setPackage("com.google.android.gms")
                        .setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT");

                // resolveActivity returns null when nothing in the Play services package handles
                // this action.
                if (activityIntent.resolveActivity(pm) != null) {
                    valvoNoActivityAvailable = true;
                } else {
                    valvoNoActivityAvailable = false;
                }

                String isActivityMsg = "isValvoNoActivityAvailable=" + valvoNoActivityAvailable;
                if (Log.isLoggable("GmsDocumentScannerImpl", 3)) {
                    Log.d("GmsDocumentScannerImpl", isActivityMsg);
                }
            }

            // The same code 14 error and version event cover both an old version and an action
            // that did not resolve.
            if (!valvoNoActivityAvailable) {
                impl.logEvent(
                        ScanEventType.GOOGLE_PLAY_SERVICES_VERSION_TOO_OLD,
                        scannerStartTime,
                        ts
                );

                sender = Tasks.forException(
                        new MlKitException(
                                "Feature not available in the current version of the Google Play services",
                                14
                        )
                );
            }
        }

        if (sender == null) {
            ScanCallbacks scanCallbacks = new ScanCallbacks();
            Bundle extras = new Bundle();
            // The callbacks binder goes into a Bundle, and that Bundle is then added to the intent
            // under the same key further down.
            extras.putBinder("bundle_binder_extra_callbacks", scanCallbacks);
            Intent baseIntent = new Intent(this, GmsDocumentScanningDelegateActivity.class)
                    .putExtra("boolean_extra_request_uris_in_result_intent", true);

            // Initial image URIs are sent as null, and the capture mode, flash change and page
            // edit listener values are fixed. Only gallery import, the page limit, the formats and
            // the four mode flags come from the options.
            Intent internalIntent =
                    baseIntent
                            .putParcelableArrayListExtra("uri_array_extra_initial_image_uris", null)
                            .putExtra("int_extra_default_capture_mode", 1)
                            .putExtra("boolean_extra_flash_mode_change_allowed", true)
                            .putExtra("boolean_extra_gallery_import_allowed", impl.options.enabled)
                            .putExtra("int_extra_page_limit_max", impl.options.pageLimit)
                            .putExtra("boolean_extra_page_edit_listener_enabled", false)
                            .putExtra("int_array_extra_result_formats", impl.options.formats)
                            .putExtra(
                                    "boolean_extra_enable_all_new_features_by_default",
                                    impl.options.galleryImportEnabled
                            )
                            .putExtra(
                                    "boolean_extra_filter_allowed",
                                    impl.options.resultPdfEnabled
                            )
                            .putExtra(
                                    "boolean_extra_shadow_removal_allowed",
                                    impl.options.resultJpegEnabled
                            )
                            .putExtra(
                                    "boolean_extra_stain_removal_allowed",
                                    impl.options.fullCaptureEnabled
                            );

            Intent intent = internalIntent
                    .setFlags(1)
                    .putExtra("bundle_binder_extra_callbacks", extras);

            // Only when this app's package name equals the Play services package is the intent
            // passed through c and pointed at the Play services scanning component. Otherwise it
            // still targets GmsDocumentScanningDelegateActivity in this app.
            if (context.getPackageName().equals("com.google.android.gms")) {
                intent = GmsDocumentScanningDelegateActivity.c(context, intent)
                        .setComponent(
                                new ComponentName(
                                        "com.google.android.gms",
                                        "com.google.android.gms.mlkit.valvono.ui.DocumentScanningActivity"
                                )
                        );
            }

            // The post-increment gives each PendingIntent a different request code, so a new one
            // is not matched to an earlier PendingIntent for an equal intent.
            int i = ScanCoordinator.instanceCount++;
            int k;

            // FLAG_IMMUTABLE exists from API 23 on, so older versions pass no flags at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                k = PendingIntent.FLAG_IMMUTABLE;
            } else {
                k = 0;
            }

            ClipData emptyClip = IntentMutability.emptyClip;

            // k is only ever FLAG_IMMUTABLE or 0, so it shares no bits with this mask and the
            // check passes.
            Preconditions.checkArgument(
                    (k & 0x58) == 0,
                    "Cannot set any dangerous parts of intent to be mutable."
            );

            // With k equal to FLAG_IMMUTABLE or 0, none of the FILL_IN bits are set, so the four
            // fill-in checks below are skipped on both paths.
            int maskAction = Intent.FILL_IN_ACTION;

            if ((k & maskAction) != 0) {
                Preconditions.checkArgument(
                        IntentMutability.isMutable(0, 3),
                        "Cannot use Intent.FILL_IN_ACTION unless the action is marked as mutable."
                );
            }

            int maskData = Intent.FILL_IN_DATA;

            if ((k & maskData) != 0) {
                Preconditions.checkArgument(
                        IntentMutability.isMutable(0, 5),
                        "Cannot use Intent.FILL_IN_DATA unless the data is marked as mutable."
                );
            }

            int maskCat = Intent.FILL_IN_CATEGORIES;

            if ((k & maskCat) != 0) {
                Preconditions.checkArgument(
                        IntentMutability.isMutable(0, 9),
                        "Cannot use Intent.FILL_IN_CATEGORIES unless the category is marked as mutable."
                );
            }

            int maskClip = Intent.FILL_IN_CLIP_DATA;

            if ((k & maskClip) != 0) {
                Preconditions.checkArgument(
                        IntentMutability.isMutable(
                                0,
                                17
                        ),
                        "Cannot use Intent.FILL_IN_CLIP_DATA unless the clip data is marked as mutable."
                );
            }

            // This holds on both paths, because the intent was built with an explicit class or
            // given an explicit component.
            Preconditions.checkArgument(
                    intent.getComponent() != null,
                    "Must set component on Intent."
            );

            // If any part of the intent is mutable, FLAG_IMMUTABLE must be absent. Otherwise, on
            // API 23 and up it must be present, and the k chosen above meets that.
            if (IntentMutability.isMutable(0, 1)) {
                Preconditions.checkArgument(
                        !IntentMutability.isMutable(k, PendingIntent.FLAG_IMMUTABLE),
                        "Cannot set mutability flags if PendingIntent.FLAG_IMMUTABLE is set."
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Preconditions.checkArgument(
                        IntentMutability.isMutable(k, PendingIntent.FLAG_IMMUTABLE),
                        "Must set PendingIntent.FLAG_IMMUTABLE for SDK >= 23 if no parts of intent are mutable."
                );
            }

            // The copy takes the placeholders below, and the intent built above stays unchanged.
            Intent serviceIntent = new Intent(intent);

            // Only a PendingIntent that is not immutable gets empty placeholders for package,
            // action, categories, data and clip data. Intent.fillIn only writes fields that are
            // still empty, so once these are filled a receiver cannot supply them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || !IntentMutability.isMutable(k, PendingIntent.FLAG_IMMUTABLE)) {
                if (serviceIntent.getPackage() == null) {
                    // Set the package as a security measure
                    serviceIntent.setPackage(
                            serviceIntent.getComponent().getPackageName()
                    );
                }
                if (!IntentMutability.isMutable(0, 3)
                        && serviceIntent.getAction() == null) {
                    serviceIntent.setAction("");
                }
                if (!IntentMutability.isMutable(0, 9)
                        && serviceIntent.getCategories() == null) {
                    serviceIntent.addCategory("");
                }
                if (!IntentMutability.isMutable(0, 5)
                        && serviceIntent.getData() == null) {
                    serviceIntent.setDataAndType(
                            Uri.EMPTY, "*/*"
                    );
                }
                if (
                        !IntentMutability.isMutable(0, 17)
                                && serviceIntent.getClipData() == null
                ) {
                    serviceIntent.setClipData(
                            IntentMutability.emptyClip
                    );
                }
            }

            // Request code i keeps this PendingIntent separate from earlier ones. On success the
            // task's result is its IntentSender.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            this,
                            i,
                            serviceIntent,
                            k
                    );

            if (pendingIntent == null) {
                impl.logEvent(
                        ScanEventType.UNKNOWN_ERROR,
                        scannerStartTime,
                        ts
                );

                // Code 13 is the only failure left after both checks pass.
                sender = Tasks.forException(
                        new MlKitException("Failed to create IntentSender", 13)
                );
            } else {
                sender = Tasks.forResult(pendingIntent.getIntentSender());
            }
        }

        // sender is set on every path above. The task is already complete, so the success listener
        // runs promptly on the main thread, and a failure listener with no executor also runs on
        // the main thread.
        ScanResultHandler resultSuccess = new ScanResultHandler(this);
        sender.addOnSuccessListener(TaskExecutors.MAIN_THREAD, resultSuccess);

        ScanResultHandler resultError = new ScanResultHandler(this);
        sender.addOnFailureListener(resultError);
    }

    // ********************************************************************
    public void onViewButtonClicked(View view) {
        // Does nothing until a scan result has set pdfUri. The read grant lets the chosen viewer
        // open the URI without access of its own.
        if (pdfUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(pdfUri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, "view pdf");
            startActivity(chooserIntent);
        }
    }

    // ********************************************************************
    public void onExportButtonClicked(View view) {
        String targetPathString = ValvoNoUtils.getExportPath(this);

        MyDebug.Log_d("___targetString1___", targetPathString);

        // Only an empty, non-null path sends the user to settings to pick a folder. Any other
        // value starts CopyScansTask.
        if ((targetPathString != null) &&
                (targetPathString.isEmpty())) {
            MyDebug.Log_d("___targetString2___", targetPathString);

            Intent intent = new Intent(getApplicationContext(), DocumentScannerSettingsActivity.class);
            intent.putExtra("extra_launch_source", ScanPreviewScreen.DOC_SCANNER_PREVIEW);
            startActivity(intent);
        } else {
            CopyScansTask copyScansTask = new CopyScansTask(this);
            copyScansTask.execute();
        }
    }

    // ********************************************************************
    // Copy a scanned file into the export tree folder; false when it could not be copied
    // ********************************************************************
    public static boolean exportFileToTree(final String name, final Uri mUri, final Activity currentActivity) {
        // The name stays empty if the URI has no path.
        String exportedFileName = "";
        final String _exportedFileName;

        if (mUri.getPath() != null) {
            File originalFile = new File(mUri.getPath());
            exportedFileName = name + "_" + originalFile.getName();
            // Adds the given name as a prefix and turns every character other than letters,
            // digits, space, dot and hyphen into an underscore. For example, "scan 1" with
            // "page#2.jpg" gives "scan 1_page_2.jpg".
            exportedFileName = exportedFileName.replaceAll("[^a-zA-Z0-9 .\\-]", "_");
        }

        _exportedFileName = exportedFileName;

        String targetPathString = ValvoNoUtils.getExportPath(currentActivity);
        MyDebug.Log_d("___exportAPKSingleFile___", mUri.getPath() + " -> " + targetPathString + " -> " + _exportedFileName);

        String sourceAbsolutePath = mUri.getPath();

        // Get TreeUri from Tree string path ---------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The saved export path is parsed as a document-tree URI and turned into the document
            // URI of the tree's root, which becomes the parent of the new file.
            Uri _treeUri = Uri.parse(targetPathString);
            Uri _docUriTree = DocumentsContract.buildDocumentUriUsingTree(_treeUri,
                    DocumentsContract.getTreeDocumentId(_treeUri));

            Uri fileUri;

            try {
                // The MIME type depends only on the extension: ".pdf" gives application/pdf, and
                // anything else gives image/jpeg.
                fileUri = DocumentsContract.createDocument(currentActivity.getContentResolver(), _docUriTree,
                        _exportedFileName.endsWith(".pdf") ? "application/pdf" : "image/jpeg", _exportedFileName);

                 if (fileUri != null) {
                    try {
                        InputStream inputStream = new FileInputStream(sourceAbsolutePath);
                        OutputStream outputStream =
                                currentActivity.getContentResolver().openOutputStream(fileUri, "w");

                        if (outputStream != null) {
                            // Copies in 32 KB chunks until read returns -1 at the end of the
                            // stream.
                            byte[] buffer = new byte[32768]; // 32K buffer
                            int bytesRead;

                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, bytesRead);
                            }

                            outputStream.flush();
                            outputStream.close();
                            inputStream.close();
                            // true is returned only after the whole file has been written and both
                            // streams closed.
                            return true;
                        }
                    } catch (RuntimeException | IOException e) {
                    }
                    // A failed copy leaves no empty or partial document behind.
                    DocumentsContract.deleteDocument(currentActivity.getContentResolver(), fileUri);
                }
            } catch (RuntimeException | FileNotFoundException e) {
            }
        }
        // Also reached below API 21, where nothing is attempted.
        return false;
    }
}
