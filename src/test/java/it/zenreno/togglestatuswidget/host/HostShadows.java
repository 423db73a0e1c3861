package it.zenreno.togglestatuswidget.host;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.StandInBarcodeScanner;
import com.google.mlkit.vision.text.StandInTextRecognizer;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Host stand-ins that Robolectric lacks, named in robolectric.properties so that every run uses
 * them: ML Kit's on-device models (the zxing and tesseract stand-ins of stubs/) and the sync
 * service.
 */
public final class HostShadows {

	private HostShadows() { }

	@Implements(BarcodeScanning.class)
	public static class ShadowBarcodeScanning {
		@Implementation
		protected static BarcodeScanner getClient(BarcodeScannerOptions options) {
			return new StandInBarcodeScanner();
		}
	}

	@Implements(TextRecognition.class)
	public static class ShadowTextRecognition {
		@Implementation
		protected static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
			return new StandInTextRecognizer();
		}
	}

	/** No sync service here: the master-sync observer the widgets register gets a handle and no calls. */
	@Implements(ContentResolver.class)
	public static class ShadowSyncObservers extends ShadowContentResolver {
		@Implementation
		protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
			return new Object();
		}

		@Implementation
		protected static void removeStatusChangeListener(Object handle) { }
	}
}
