/*
 * Drives the vision screens end to end under Robolectric with native graphics: a widget switch is
 * tapped to start a screen, barcode and text images are drawn and written as PNG files, and the
 * picker or scanner result is fed back through the activity shadow. The helpers chain: tap places
 * a one-switch widget and returns the intent its click starts, pick opens StillImageActivity from
 * that intent and answers its image picker, and scanner opens DocumentScannerActivity the same
 * way. Several processors and screens keep results in static fields, so reset clears them after
 * each test together with the queued scanner pages and the internal broadcast registration. The
 * document-scanner tests also set device memory and Play services presence, and a
 * DocumentsProvider over a plain directory serves as the export folder.
 */
package it.zenreno.togglestatuswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.documentscanner.internal.GmsDocumentScanningDelegateActivity;
import com.google.mlkit.vision.text.Text;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.textrec.TextRecProcessor;
import barcode.scanner.BarcodeScannerProcessor;
import it.zenreno.togglestatuswidget.ui.BarcodeGenInterface;
import supportutils.documentscan.java.DocumentScannerActivity;
import supportutils.documentscan.java.DocumentScannerSettingsActivity;
import supportutils.mlkitvision.java.java.LivePreviewActivity;
import supportutils.mlkitvision.java.java.StillImageActivity;
import valvono.ValvoNoUtils;

/**
 * Barcode scanner, text recognition and document scanner. ML Kit's models run as the
 * stand-ins of stubs/ (zxing, tesseract), which the host shadows of robolectric.properties install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisionTest {

	/**
	 * The application context, shared by the helpers that write images to its cache directory and
	 * preferences.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void reset() {
		// Static state left by processors and screens would otherwise carry into the next test.
		BarcodeScannerProcessor.alertDialog = null;
		TextRecProcessor.lastResult = null;
		LivePreviewActivity.barcodeGenInterface = null;
		// Pages queued for the scanning activity's result are held in a static list too.
		GmsDocumentScanningDelegateActivity.pages.clear();
		// Unregisters the app's internal broadcast receiver so each test starts without one.
		WidgetUtilsRegisters.unregisterInternalBroadcast(context, null);
	}

	// ---------------------------------------------------------------- images

	private Uri png(String name, Bitmap bitmap) throws IOException {
		// Files go into the cache directory and are returned as file URIs, the form the picker
		// result carries in these tests.
		File file = new File(context.getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	private Uri code(String value, BarcodeFormat format, int width, int height) throws Exception {
		// The name joins the format with the absolute hash of the value, so different codes of one
		// format get different files.
		return png(format + "_" + Math.abs(value.hashCode()) + ".png", codeBitmap(value, format, width, height));
	}

	private static Bitmap codeBitmap(String value, BarcodeFormat format, int width, int height) throws Exception {
		BitMatrix matrix = new MultiFormatWriter().encode(value, format, width, height);
		// An 80-pixel margin, 40 on each side, keeps a white border around the code; the loop
		// below shifts every module by 40.
		Bitmap bitmap = Bitmap.createBitmap(width + 80, height + 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				if (matrix.get(x, y)) bitmap.setPixel(x + 40, y + 40, Color.BLACK);
		return bitmap;
	}

	private Uri textImage(String... lines) throws IOException {
		// Each line gets 300 pixels of height plus 200 overall, with baselines at 200, 500, 800
		// and so on; one line gives a 900 × 500 image.
		Bitmap bitmap = Bitmap.createBitmap(900, 200 + 300 * lines.length, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(90);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 60, 200 + 300 * i, paint);
		// The fixed name means each call overwrites the previous text image.
		return png("text.png", bitmap);
	}

	private static void idle() {
		// Runs every task due on the main looper, such as results posted back from processors.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A one-switch widget placed and its switch tapped (the widget's CLICKED broadcast): the screen it starts. */
	private Intent tap(String switchName) {
		// Places a horizontal widget through the AppWidgetManager shadow and returns its new id.
		int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetLayoutHorizontal.class, R.layout.widget_xml_layout_horizontal);
		// The widget's list holds a count of 1 and the single switch name at index 0 under keys
		// built from the id; commit writes at once so the update below reads it.
		context.getSharedPreferences("ssid_widget_list", Context.MODE_PRIVATE).edit()
				.putInt("appwidget_" + id, 1).putString("appwidget_" + id + "_0", switchName).commit();
		Utils.updateAllWidgets(context);
		// Idling lets the posted widget update run before its view is looked up.
		idle();
		// performClick returns true only if a click listener ran on the first switch.
		assertTrue(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.imageSwitch01).performClick());
		idle();
		// Drains the for-result record of the launch before the plain started intent is read and
		// returned.
		shadowOf((android.app.Application) context).getNextStartedActivityForResult();
		return shadowOf((android.app.Application) context).getNextStartedActivity();
	}

	/** The still-image screen from its widget switch, then the picker's answer. */
	private StillImageActivity pick(String switchName, Uri image) {
		StillImageActivity activity = Robolectric.buildActivity(StillImageActivity.class, tap(switchName)).setup().get();
		// The select button starts the image picker for a result.
		activity.findViewById(R.id.vision_select_image_button).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The same launch also sits in the plain started-activity queue; popping it leaves only
		// what the result triggers for later checks.
		shadowOf(activity).getNextStartedActivity();
		// The picker answers OK with the image URI as data; idle then lets the processor's result
		// reach the screen.
		shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(image));
		idle();
		return activity;
	}


	private String clipboard() {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip, so it fails with a null pointer if nothing was
		// copied.
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private void runDetection(boolean on) {
		// With the preference on, the tests expect the screen to act on a code at once; with it
		// off, to wait for a tap.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.pref_key_run_detection), on).commit();
	}

	// ---------------------------------------------------------------- barcode from a still image

	@Test
	public void qrUrlOpensTheBrowserAndPhoneTheDialer() throws Exception {
		runDetection(true);
		// With detection on, a URL in a QR code opens a view intent for it straight away and the
		// screen finishes.
		StillImageActivity activity = pick("switchbarcodeimage", code("https://example.org/vision", BarcodeFormat.QR_CODE, 300, 300));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/vision", browser.getDataString());
		assertTrue(activity.isFinishing());

		// A tel code leads to ACTION_DIAL, which opens the dialer without placing a call.
		activity = pick("switchbarcodeimage", code("tel:+390212345678", BarcodeFormat.QR_CODE, 300, 300));
		Intent dialer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dialer.getAction());
		assertEquals("tel:+390212345678", dialer.getDataString());
	}

	@Test
	public void oneTapOnADetectedUrlOpensItOnce() throws Exception {
		runDetection(false);
		StillImageActivity activity = pick("switchbarcodeimage", code("https://example.org/tap", BarcodeFormat.QR_CODE, 300, 300));
		// With detection off nothing is started until the code is tapped.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The box is in image coordinates; translateX and translateY map its centre to overlay
		// coordinates, where the touch must land.
		Rect box = ((Barcode) ((BarcodeScannerProcessor) activity.imageProcessor).detectedBarcodes.get(0)).getBoundingBox();
		float x = activity.graphicOverlay.translateX(box.centerX());
		float y = activity.graphicOverlay.translateY(box.centerY());
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap.
		activity.graphicOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.graphicOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals("https://example.org/tap", shadowOf(activity).getNextStartedActivity().getDataString());
		// A second poll finds nothing, so the tap opened the URL exactly once.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void qrTextShowsTheDialogWhoseCopyFillsTheClipboard() throws Exception {
		runDetection(true);
		// Plain text in a QR code shows a dialog instead of starting another screen.
		StillImageActivity activity = pick("switchbarcodeimage", code("Hello vision", BarcodeFormat.QR_CODE, 300, 300));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Hello vision", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The neutral button is the copy action; the dialog stays up and the screen keeps running
		// after it.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals("Hello vision", clipboard());
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void imageWithoutCodeLeavesTheScreenAsItIs() throws Exception {
		runDetection(true);
		// An all-white image with no code in it.
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		StillImageActivity activity = pick("switchbarcodeimage", png("blank.png", blank));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// No dialog, no overlay graphics and no started screen: a blank image changes nothing.
		assertNull(BarcodeScannerProcessor.alertDialog);
		assertTrue(activity.graphicOverlay.graphics.isEmpty());
		assertFalse(activity.isFinishing());
	}

	// ---------------------------------------------------------------- barcode form (scan into CreateBarcodeGenDialog)

	@Test
	public void scanForTheFormHandsOverAnEan13AndIgnoresOtherTypes() throws Exception {
		final List<Barcode> received = new ArrayList<>();
		// The form receives scanned codes through this static callback; the method reference
		// records each one in the list.
		LivePreviewActivity.barcodeGenInterface = received::add;
		// Given the application context, so its launch intent is read from the application shadow
		// and used to build the screen.
		LivePreviewActivity.start(context, "Barcode Scanning");
		Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
		LivePreviewActivity activity = Robolectric.buildActivity(LivePreviewActivity.class, started).setup().get();

		// a Wi-Fi QR code is not a type the form takes: not drawn, not kept for a tap
		runDetection(false);
		// processBitmap hands a bitmap straight to the processor, with no camera involved.
		activity.imageProcessor.processBitmap((codeBitmap("WIFI:S:home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE, 300, 300)), activity.graphicOverlay);
		idle();
		// detectedBarcodes stays empty, so there is nothing on the overlay to tap.
		assertTrue(((BarcodeScannerProcessor) activity.imageProcessor).detectedBarcodes.isEmpty());
		assertTrue(received.isEmpty());

		runDetection(true);
		// A wide, short image suits the linear EAN-13 code.
		activity.imageProcessor.processBitmap((codeBitmap("4006381333931", BarcodeFormat.EAN_13, 380, 160)), activity.graphicOverlay);
		idle();
		assertEquals(1, received.size());
		assertEquals("4006381333931", received.get(0).getDisplayValue());
		assertEquals(Barcode.FORMAT_EAN_13, received.get(0).getFormat());
		// Handing the code to the form also finishes the scanning screen.
		assertTrue(activity.isFinishing());
	}

	// ---------------------------------------------------------------- text from a still image

	@Test
	public void textBlocksAreDrawnTapCopiesOneLongPressCopiesAll() throws Exception {
		// The OCR switch opens the same still-image screen with the text processor.
		StillImageActivity activity = pick("switchocrimage", textImage("HELLO VISION"));
		// One line of text gives one block and one overlay graphic for it.
		assertEquals(1, activity.graphicOverlay.graphics.size());
		// lastResult is static, set by the processor and cleared in reset.
		Text text = TextRecProcessor.lastResult;
		assertEquals(1, text.getTextBlocks().size());
		Text.TextBlock block = text.getTextBlocks().get(0);
		assertEquals("HELLO VISION", block.getText());

		float x = activity.graphicOverlay.translateX(block.getBoundingBox().centerX());
		float y = activity.graphicOverlay.translateY(block.getBoundingBox().centerY());
		long now = SystemClock.uptimeMillis();
		activity.graphicOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.graphicOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A tap on the block copies just that block's text.
		assertEquals("HELLO VISION", clipboard());

		activity.graphicOverlay.performLongClick();
		// The long-press copy ends with a newline after the block.
		assertEquals("HELLO VISION\n", clipboard());
	}

	// ---------------------------------------------------------------- document scanner

	private Uri page(int n) throws IOException {
		// A 200 × 280 portrait page, yellow for page 1 and cyan for others, so the two pages
		// differ.
		Bitmap bitmap = Bitmap.createBitmap(200, 280, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(n == 1 ? Color.YELLOW : Color.CYAN);
		return png("page" + n + ".png", bitmap);
	}

	/**
	 * Sets the total memory ActivityManager reports and, when asked, installs a Play services
	 * package with an activity answering the document scanning action.
	 */
	private void device(long totalMem, boolean playServices) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = totalMem;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		if (playServices) {
			PackageInfo gms = new PackageInfo();
			gms.packageName = "com.google.android.gms";
			gms.versionCode = 240000000;
			shadowOf(context.getPackageManager()).installPackage(gms);
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = "com.google.android.gms";
			info.activityInfo.name = "DocumentScanningActivity";
			// The resolve entry answers an intent with that package and action, so a lookup for
			// the scanning activity finds one.
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage("com.google.android.gms")
					.setAction("com.google.android.gms.mlkit.ACTION_SCAN_DOCUMENT"), info);
		}
	}

	private DocumentScannerActivity scanner() {
		// The document-scan switch is tapped and the screen it starts is built and set up.
		return Robolectric.buildActivity(DocumentScannerActivity.class, tap("switchdocumentscan")).setup().get();
	}

	@Test
	public void scanGivesTwoPagesViewOpensThePdfExportCopiesIntoTheFolder() throws Exception {
		// 4 << 30 bytes is 4 GiB, with Play services present, so the scan may go ahead.
		device(4L << 30, true);
		// Two pages are queued for the scanning activity to return.
		GmsDocumentScanningDelegateActivity.pages.addAll(Arrays.asList(page(1), page(2)));
		DocumentScannerActivity activity = scanner();
		activity.findViewById(R.id.scan_button).performClick();
		idle();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).getNextStartedActivity();
		// Creating the scanning activity is enough for its result code and intent to be read from
		// its shadow and delivered back to the scanner.
		ActivityController<GmsDocumentScanningDelegateActivity> ui = Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class, request).create();
		shadowOf(activity).receiveResult(request, shadowOf(ui.get()).getResultCode(), shadowOf(ui.get()).getResultIntent());
		idle();

		RecyclerView carousel = activity.findViewById(R.id.carousel_recycler_view);
		assertEquals(2, carousel.getAdapter().getItemCount());
		// The carousel shows both pages and the info line gives the page count of 2.
		assertEquals(activity.getString(R.string.page_count_message, 2), activity.resultInfoView.getText().toString());

		Button view = activity.findViewById(R.id.view_button);
		assertTrue(view.isEnabled());
		// View wraps a PDF view intent in a chooser; the PDF's content URI uses the app's own
		// provider authority.
		view.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent viewPdf = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", viewPdf.getType());
		assertEquals("it.zenreno.togglestatuswidget.provider", viewPdf.getData().getAuthority());

		File folder = new File(context.getFilesDir(), "export");
		folder.mkdirs();
		// root is static so the provider built below serves this directory; later steps swap it to
		// redirect exports.
		FolderProvider.root = folder;
		android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
		info.authority = "vision.test.documents";
		// Registered under its own authority with MANAGE_DOCUMENTS for read and write, as a
		// documents provider is expected to require.
		info.exported = info.grantUriPermissions = true;
		info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
		Robolectric.buildContentProvider(FolderProvider.class).create(info);
		// A tree URI on the root document, the form a folder picker returns; it is saved as the
		// export path in the scanner preferences.
		Uri tree = DocumentsContract.buildTreeDocumentUri("vision.test.documents", "root");
		context.getSharedPreferences("doc_scanner_xml", 0).edit().putString(context.getString(R.string.flag_current_valvono_export_path), tree.toString()).commit();
		// Running AsyncTasks inline makes each export finish before the folder is listed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.export_button).performClick();
		idle();
		String[] exported = folder.list();
		// Sorting puts the two page JPEGs before the PDF; each name ends with a fixed suffix after
		// a prefix the export adds, and the PDF must not be empty.
		Arrays.sort(exported);
		assertEquals(3, exported.length);
		assertTrue(exported[0].endsWith("_page_1.jpg"));
		assertTrue(exported[1].endsWith("_page_2.jpg"));
		assertTrue(exported[2].endsWith("_scan.pdf"));
		assertTrue(new File(folder, exported[2]).length() > 0);

		// a page gone from the cache is named, and no empty copy of it stays in the folder
		File second = new File(context.getFilesDir(), "export2");
		second.mkdirs();
		FolderProvider.root = second;
		// Deleting the first page's cached file makes one of the three copies fail, so only two
		// files reach the new folder.
		new File(((Uri) DocumentScannerActivity.resultUris.get(0)).getPath()).delete();
		activity.findViewById(R.id.export_button).performClick();
		idle();
		assertEquals(2, second.list().length);
		// a folder that is gone: the message names every file instead of telling of success
		FolderProvider.root = new File(context.getFilesDir(), "gone");
		activity.findViewById(R.id.export_button).performClick();
		idle();
		// The failure message lists page_1.jpg, page_2.jpg and scan.pdf separated by spaces.
		assertNotNull(AboutHelpTest.findText(activity.getWindow().getDecorView(), activity.getString(R.string.scanfilenotcopied, "page_1.jpg page_2.jpg scan.pdf")));
	}

	@Test
	public void scanResultsStayWhenTheScannerScreenIsRecreatedOnTheWayBack() throws Exception {
		device(4L << 30, true);
		// A single page is enough to check what survives recreation.
		GmsDocumentScanningDelegateActivity.pages.add(page(1));
		ActivityController<DocumentScannerActivity> controller = Robolectric.buildActivity(DocumentScannerActivity.class, tap("switchdocumentscan")).setup();
		controller.get().findViewById(R.id.scan_button).performClick();
		idle();
		Intent request = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		ActivityController<GmsDocumentScanningDelegateActivity> ui = Robolectric.buildActivity(GmsDocumentScanningDelegateActivity.class, request).create();
		// the device was turned while the scanner was open
		DocumentScannerActivity activity = controller.recreate().get();
		shadowOf(activity).receiveResult(request, shadowOf(ui.get()).getResultCode(), shadowOf(ui.get()).getResultIntent());
		idle();
		// resultUris and scanResultUri are static, so they outlive the recreation; the files they
		// point to must still exist.
		assertEquals(1, DocumentScannerActivity.resultUris.size());
		assertTrue(new File(((Uri) DocumentScannerActivity.resultUris.get(0)).getPath()).exists());
		assertTrue(new File(DocumentScannerActivity.scanResultUri.getPath()).exists());
	}

	@Test
	public void exportWithoutFolderOpensTheScannerSettings() {
		// Enough memory but no Play services, and no export folder saved.
		device(4L << 30, false);
		DocumentScannerActivity activity = scanner();
		// Called directly with a null view; with no folder saved it opens the scanner settings
		// with a launch-source extra.
		activity.onExportButtonClicked(null);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(DocumentScannerSettingsActivity.class.getName(), settings.getComponent().getClassName());
		assertNotNull(settings.getSerializableExtra("extra_launch_source"));
	}

	@Test
	public void noPlayServicesOrTooLittleMemoryShowTheScannerMessage() {
		device(4L << 30, false);
		DocumentScannerActivity activity = scanner();
		activity.findViewById(R.id.scan_button).performClick();
		idle();
		// Without Play services the info line quotes the availability error.
		assertEquals("The scan failed: Feature not available in the current version of the Google Play services", activity.resultInfoView.getText().toString());

		// 1 << 30 bytes is 1 GiB; with Play services installed the memory check fails instead, and
		// no scan is started for a result.
		device(1L << 30, true);
		activity.findViewById(R.id.scan_button).performClick();
		idle();
		assertEquals("The scan failed: Device RAM is below the minimal requirement for this feature: 1.7 GB", activity.resultInfoView.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}


	@Test
	public void scannerListsAreReadBackAsTheChosenIndex() {
		Intent intent = new Intent(context, DocumentScannerSettingsActivity.class)
				.putExtra("extra_launch_source", valvono.ScanPreviewScreen.DOC_SCANNER_PREVIEW);
		DocumentScannerSettingsActivity activity = Robolectric.buildActivity(DocumentScannerSettingsActivity.class, intent).setup().get();
		valvono.ValvoNoSettingsFragment fragment = (valvono.ValvoNoSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
		androidx.preference.ListPreference mode = fragment.findPreference("valvono_scanner_mode_list");
		androidx.preference.ListPreference formats = fragment.findPreference("valvono_scanner_result_formats_list");
		// callChangeListener must accept each value before setValue stores it; the lists keep
		// string indexes, read back as ints 2 and 1.
		assertTrue(mode.callChangeListener("2"));
		mode.setValue("2");
		assertTrue(formats.callChangeListener("1"));
		formats.setValue("1");
		assertEquals(2, ValvoNoUtils.getScanMode(context));
		assertEquals(1, ValvoNoUtils.getResultFormat(context));
	}

	/** A folder the system picker would have returned: a documents provider over a directory. */
	public static class FolderProvider extends DocumentsProvider {
		/**
		 * The directory the provider serves; static because Robolectric builds the provider
		 * instance and the test swaps folders between exports.
		 */
		static File root;

		@Override
		public boolean onCreate() {
			return true;
		}

		private File file(String id) {
			// The id root maps to the directory itself; any other id is a file name inside it.
			return "root".equals(id) ? root : new File(root, id);
		}

		@Override
		public Cursor queryRoots(String[] projection) {
			// An empty roots cursor with only the root id column.
			return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
		}

		@Override
		public Cursor queryDocument(String documentId, String[] projection) {
			MatrixCursor cursor = new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME});
			// One row with the given id and the file's name as display name.
			cursor.addRow(new Object[]{documentId, file(documentId).getName()});
			return cursor;
		}

		@Override
		public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
			// An empty child list with only the id column.
			return new MatrixCursor(new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID});
		}

		@Override
		public boolean isChildDocument(String parentDocumentId, String documentId) {
			// Every document counts as a child of root, so tree-URI calls on files under the root
			// are allowed.
			return "root".equals(parentDocumentId);
		}

		@Override
		public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
			try {
				// createNewFile throws when the directory is missing, which is how the gone-folder
				// export fails.
				new File(root, displayName).createNewFile();
			} catch (IOException e) {
				// DocumentsProvider allows only FileNotFoundException here, so the IO failure is
				// wrapped in one.
				throw new FileNotFoundException(e.toString());
			}
			// The display name doubles as the document id, which file() maps back to the same
			// path.
			return displayName;
		}

		@Override
		public void deleteDocument(String documentId) {
			// Lets the export remove a file it created but could not fill, which the missing-page
			// check relies on.
			file(documentId).delete();
		}

		@Override
		public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
			// The mode string is turned into open flags by ParcelFileDescriptor.parseMode.
			return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
		}
	}
}
