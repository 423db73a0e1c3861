/*
 * Lets the user browse folders and returns a chosen file or folder path to the caller. onCreate
 * reads the start folder, home folder and mode from the intent extras, asks for storage
 * permissions where the platform needs them, and builds the list through InitDirectoryList.
 * Toolbar buttons and list taps then hand navigation to DirectoryAdapter. A pick ends the activity
 * with RESULT_OK and the extras selectedfilename and isselectedfile=1.
 */
package it.zenreno.togglestatuswidget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.helpdialog.ZoomableHelpDialog;
import it.zenreno.togglestatuswidget.adapter.DirectoryAdapter;
import it.zenreno.togglestatuswidget.model.DirectoryDataModel;

public class DirectoryActivity extends AppCompatActivity
implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private DirectoryAdapter dirAdapter;
	private Activity directoryActivity;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 255;
	/**
	 * Pick mode from the extraparam extra: 0 returns a tapped file, 1 returns the current folder
	 * when its title is tapped, and 2 does the same except while the current folder is the home
	 * folder.
	 */
	private int managerMode = 0;
	private String startDirectory = "";
	private String homeDirectory = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Set theme
		SettingsUtils.SetActivityTheme(this);

		setContentView(R.layout.directory_activity_toolbar);

		final Toolbar searchToolbar = findViewById(R.id.toolbar_config);
		if (searchToolbar!=null) {
			setSupportActionBar(searchToolbar);
		}

		// Kept in a field so the add-folder and help handlers get this instance.
		directoryActivity=this;

		if (getSupportActionBar()!=null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setSubtitle(getString(R.string.ActionBarSubtitle_FolderWindow));
		}

		Bundle b;
		b=getIntent().getExtras();
		if (b!=null) {
			startDirectory=b.getString("startingdir", "");
			homeDirectory=b.getString("homedir", "");
			int extraParam=b.getInt("extraparam", 0);
			// Only positive values replace the default, so a missing or negative extraparam leaves
			// file-pick mode 0.
			if (extraParam>0) {
				managerMode=extraParam;
			}

		}

		// Runtime permission checks exist only from Android 6.0 onward. If either storage
		// permission is missing, both are requested; the list is still built below and is rebuilt
		// once the grant arrives.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionCheckRead = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			int permissionCheckWrite = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheckRead != PackageManager.PERMISSION_GRANTED ||
					permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_READ_CONTACTS);
			}
		}

		InitDirectoryList();
	}

	/**
	 * Each call creates a new adapter and replaces the current one, so it restarts at
	 * startDirectory.
	 */
	private void InitDirectoryList() {
		TextView tvdir=findViewById(R.id.currentdir);
		tvdir.setOnClickListener(this);

		// A fresh adapter is bound to the folder title view, and chooseDirectory loads
		// startDirectory, which is empty when no extra was given.
		dirAdapter=new DirectoryAdapter(this, tvdir);
		dirAdapter.chooseDirectory(startDirectory);

		ListView lv=findViewById(R.id.wol_listview);
		lv.setAdapter(dirAdapter);
		lv.setOnItemClickListener(this);

		findViewById(R.id.folderbar_arrow_up).setOnClickListener(this);
		findViewById(R.id.folderbar_refresh).setOnClickListener(this);
		findViewById(R.id.folderbar_add_item).setOnClickListener(this);
		findViewById(R.id.folderbar_clearleftpanel).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
			case R.id.currentdir:
				// For example, in mode 2 with homedir /sdcard, tapping the title while at /sdcard
				// returns nothing, while at /sdcard/Music it returns that folder.
				boolean backHomeDirectory = homeDirectory.equals(dirAdapter.getCurrentDirectory());
				if (managerMode==1 || (managerMode==2 && !backHomeDirectory)) {
					Bundle b=new Bundle();
					b.putString("selectedfilename", dirAdapter.getCurrentDirectory());
					b.putInt("isselectedfile", 1);

					Intent intent = new Intent();
					intent.putExtras(b);
					setResult(RESULT_OK, intent);

					finish();
				}
				break;

			case R.id.folderbar_add_item:
				dirAdapter.doAddFolderButtonClickExecute(directoryActivity);
				break;

			case R.id.folderbar_arrow_up:
				dirAdapter.doButtonClickExecute(homeDirectory);
				break;

			case R.id.folderbar_clearleftpanel:
				dirAdapter.dostartButtonClickExecute(homeDirectory);
				break;

			case R.id.folderbar_refresh:
				dirAdapter.doRefreshButtonClickExecute();
				break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId()==R.id.wol_listview) {
			MyDebug.Log_d("__onItemClick____", parent+" - "+view+" - "+position+" - "+id);

			DirectoryDataModel item = (DirectoryDataModel) dirAdapter.getItem(position);
			// Folder rows navigate inside the adapter; file rows return a result only in mode 0,
			// so in modes 1 and 2 a tapped file is ignored.
			if (item.getDir()) {
				dirAdapter.doExecuteClick(position);
			} else {
				if (item.getFile()) {
					if (managerMode==0) {
						// Return the selected file path and name
						Bundle b=new Bundle();
						// The result uses the same keys as a folder pick, so the caller reads one
						// format for both modes.
						b.putString("selectedfilename", dirAdapter.getSelectedFullName(position));
						b.putInt("isselectedfile", 1);

						Intent intent = new Intent();
						intent.putExtras(b);
						setResult(RESULT_OK, intent);

						finish();
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only grantResults[0] is checked before the list is rebuilt; it belongs to
			// WRITE_EXTERNAL_STORAGE, the first permission requested.
			case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Storage permission granted: reload the directory list
					InitDirectoryList();

				}
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.directory_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			// The toolbar up arrow acts like the back key, so the activity closes without setting
			// a result.
			onBackPressed();
			return true;
		} else if (id == R.id.menu_help) {
			final ZoomableHelpDialog helpDlg = new ZoomableHelpDialog();
			helpDlg.showDialog(directoryActivity, getString(R.string.HelpFolderWindow),
					getString(R.string.ActionBarSubtitle_FolderWindow));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
