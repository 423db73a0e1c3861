/*
 * Shows the document-scanner settings under a toolbar with an up button. Only a launch that
 * carries the extra_launch_source extra goes further: it sets the title, makes the floating button
 * close the screen and loads ValvoNoSettingsFragment into settings_container. The title resource
 * is kept in two static fields so it can be read after creation. The help item opens a
 * ZoomableHelpDialog with that title, and both the up button and back close the activity.
 */
package supportutils.documentscan.java;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;

import valvono.ValvoNoSettingsFragment;
import valvono.ScanPreviewScreen;

import app.helpdialog.ZoomableHelpDialog;

import androidx.appcompat.widget.TooltipCompat;

// **************************************************************
// Document Scanner Settings Activity
// **************************************************************
public class DocumentScannerSettingsActivity extends AppCompatActivity {
	/**
	 * Set in onCreate only when a launch source is present, and stays at its default of 0 until
	 * then. The help menu item reads it.
	 */
	public static int titleResId;
	/** The same title resource, under the name the settings dialogs read. */
	public static int headerLayout;

	// ********************************************************************
	public DocumentScannerSettingsActivity()
	{ // Default constructor
	}

	// ********************************************************************
	// Create the Activity
	// ********************************************************************
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		SettingsUtils.SetActivityTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.valvono_navbar_settings);

        Toolbar toolbar_config = findViewById(R.id.toolbar_config);
        setSupportActionBar(toolbar_config);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Intent intent = getIntent();
        // A launch without this extra stops here. The toolbar keeps its default title, the
        // floating button has no listener and no preferences are loaded.
        ScanPreviewScreen launchSource = ((ScanPreviewScreen)intent.getSerializableExtra("extra_launch_source"));

        if (launchSource == null) {
            return;
        }

        titleResId = R.string.doc_scanner_settings;
        headerLayout = titleResId;

        MyDebug.Log_d("____selectedModel____", "");

        // -----------------------------------------------------------------------------
        // Update toolbar title, if required ---------------------------------------------
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }

        // -----------------------------------------------------------------------------
        // Show FAB button ---------------------------------------------------------------
        FloatingActionButton fabButton = findViewById(R.id.valvono_fab_button);

        // Checked for null, so a layout without the button still works.
        if (fabButton != null) {
            fabButton.setOnClickListener(bundleView->{
                finish();
            });

            // TooltipCompat gives the button a tooltip on API levels that lack
            // View.setTooltipText.
            TooltipCompat.setTooltipText(
                    fabButton,
                    this.getString(R.string.exportdocscan_fab_button)
            );
        }

		// -----------------------------------------------------------------------------
		// Show preference settings -------------------------------------------------
		try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // replace rather than add, so a recreated activity swaps out the fragment already in
            // the container instead of stacking a second one.
            transaction.replace(
                    R.id.settings_container,
                    ValvoNoSettingsFragment.class.getDeclaredConstructor().newInstance()
            );
            transaction.commit();
		} catch (Exception ex) {
			// Any reflection failure is rethrown unchecked, so a fragment that cannot be created
			// stops the activity.
			throw new RuntimeException(ex);
		}
	}

	// ********************************************************************
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// finish() closes the activity even if the default handling only popped a fragment or was
		// taken by a callback.
		finish();
	}

	// Retrieve the Menu, inflating the menu xml resource file
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.settings_activity_menu, menu);

		return true;
	}

	// ********************************************************************
	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();

		// *************************************************************************************
		if (id == android.R.id.home) {
			// Returning to main activity
			this.onBackPressed();
			// Up is handled like back, and returning true stops the default up navigation from
			// also running.
			return true;
		}

		if (id == R.id.menu_help) {
			// Uses the title that onCreate stored in titleResId as the dialog's second text.
			new ZoomableHelpDialog().showDialog(this, getString(R.string.MLKit_ValvoNo_Settings), getString(titleResId));

			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}
}
