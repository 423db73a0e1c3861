/*
 * Shows one image whose URI arrives in the "image" parcelable extra. Tapping the image closes the
 * screen, and a launch without that extra closes it at once.
 */
package supportutils.documentscan.java;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.SettingsUtils;

// **************************************************************
// Document Scanner Image View Activity
// **************************************************************
public class DocumentScannerImageViewActivity extends AppCompatActivity {

	// ********************************************************************
	public DocumentScannerImageViewActivity()
	{ // Default constructor
	}

	// ********************************************************************
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// The theme goes on before super.onCreate so the layout inflates with it.
		SettingsUtils.SetActivityTheme(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.valvono_activity_image_view);

        //Get ImageView from root View
        ImageView imageView = findViewById(R.id.imageView);

        // Get the Bundle from the incoming Intent
        Bundle bundle = getIntent().getExtras();
        Log.d("___bundle___", "Bundle = " + bundle);

        // Get the Uri from the Bundle
        Uri extraUri = getIntent().getParcelableExtra("image");
        Log.d("___extraUri___", "extraUri = " + extraUri);

        // Without a URI there is nothing to show, so the activity finishes right away instead of
        // showing an empty view.
        if (extraUri != null) {
            imageView.setImageURI(extraUri);

            imageView.setOnClickListener(view -> {
                finish();
            });
        } else {
            finish();
        }
	}

}
