/*
 * A single touch listener whose behaviour is chosen by index, with target cast to the type each
 * branch expects: index 0 takes a dropdown popup holder, index 1 a barcode scanner processor, and
 * any other index a text recognition processor. Branch 1 and the default branch map each detected
 * element's bounding box into overlay coordinates on finger-up, hit-test the touch point against
 * it and act on the first box that contains the point. Every branch returns false, so the touch is
 * not consumed and the view's own handling still runs.
 */
package app.ui;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import it.zenreno.togglestatuswidget.MyDebug;

import java.util.Collections;
import java.util.List;

import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.text.Text;

import app.textrec.TextRecProcessor;
import barcode.scanner.BarcodeScannerProcessor;
import supportutils.mlkitvision.java.GraphicOverlay;

public final class TouchListenerDispatcher implements View.OnTouchListener {

    /**
     * Selects the branch in onTouch; target must be of the type that branch casts to, or the cast
     * throws ClassCastException.
     */
    public final int index;
    public final Object target;

    public TouchListenerDispatcher(int oIndex, Object oTarget) {
        index = oIndex;
        target = oTarget;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (index) {
            case 0: {// touches inside the showing popup
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    DropdownPopupHolder holder = (DropdownPopupHolder) target;
                    PopupWindow popup = holder.popup;
                    // A press counts only while the popup is showing and the point lies within 0
                    // to width and 0 to height; for example, with width 200, x = 199 schedules the
                    // runnable, while x = 200 or x = -1 does not.
                    if (popup != null && popup.isShowing() && x >= 0 && x < popup.getWidth() && y >= 0 && y < popup.getHeight()) {
                        holder.handler.postDelayed(holder.touchRunnable, 250);
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    DropdownPopupHolder holder = (DropdownPopupHolder) target;
                    // Lifting the finger removes the pending runnable, so it runs only if the
                    // press lasts 250 ms or longer.
                    holder.handler.removeCallbacks(holder.touchRunnable);
                }
                return false;
            }
            case 1: {// tap on a detected barcode
                float x = event.getX();
                float y = event.getY();
                BarcodeScannerProcessor processor = (BarcodeScannerProcessor) target;
                // Only a finger-up with at least one detected barcode starts the hit test; the
                // touch position is logged for every event.
                if (event.getAction() == MotionEvent.ACTION_UP && !processor.detectedBarcodes.isEmpty()) {
                    Barcode elementToFunction = null;
                    for (int i = 0; i < processor.detectedBarcodes.size(); i++) {
                        Barcode element = (Barcode) processor.detectedBarcodes.get(i);
                        // Null entries and entries without a bounding box are skipped.
                        if (element == null || element.getBoundingBox() == null)
                            continue;
                        Rect bounds = element.getBoundingBox();
                        // map the barcode bounds to overlay coordinates
                        float correctX = bounds.left;
                        correctX = processor.graphicOverlay.translateX(correctX);
                        float correctX2 = bounds.right;
                        correctX2 = processor.graphicOverlay.translateX(correctX2);
                        float correctY = bounds.top;
                        // Y edges are scaled and then shifted; for example, top 100 with
                        // scaleFactor 2 and heightOffset 50 becomes 150.
                        correctY = correctY * processor.graphicOverlay.scaleFactor - processor.graphicOverlay.heightOffset;
                        float correctY2 = bounds.bottom;
                        correctY2 = correctY2 * processor.graphicOverlay.scaleFactor - processor.graphicOverlay.heightOffset;
                        // Copying bounds only allocates the rectangle; all four edges are
                        // overwritten below.
                        RectF boundingBox = new RectF(bounds);
                        // min and max put the smaller translated x first, whatever order
                        // translateX returns the two edges in.
                        boundingBox.left = Math.min(correctX, correctX2);
                        boundingBox.right = Math.max(correctX, correctX2);
                        boundingBox.top = correctY;
                        boundingBox.bottom = correctY2;
                        // The first box that contains the point wins, and later boxes, even
                        // overlapping ones, are not checked.
                        if (boundingBox.contains(x, y)) {
                            elementToFunction = element;
                            break;
                        }
                    }
                    // executeBarcodeFunction therefore runs at most once per finger-up.
                    if (elementToFunction != null) {
                        processor.executeBarcodeFunction(elementToFunction);
                    }
                }
                MyDebug.Log_d("BarcodeProcessor", "touch_position x = " + x + " - y = " + y);
                return false;
            }
            default:// tap on a recognized text block
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TextRecProcessor processor = (TextRecProcessor) target;
                    // Does nothing after a long press or before any recognition result exists;
                    // lastResult is static, so every processor shares it.
                    if (processor.longPressed || TextRecProcessor.lastResult == null)
                        return false;

                    float x = event.getX();
                    float y = event.getY();
                    List textBlocks = Collections.unmodifiableList(TextRecProcessor.lastResult.getTextBlocks());
                    if (!textBlocks.isEmpty()) {
                        for (int i = 0; i < textBlocks.size(); i++) {
                            Text.TextBlock element = (Text.TextBlock) textBlocks.get(i);
                            if (element == null || element.getBoundingBox() == null) {
                                continue;
                            }
                            Rect bounds = element.getBoundingBox();
                            GraphicOverlay overlay = processor.overlay;
                            float correctX = bounds.left;
                            correctX = overlay.translateX(correctX);
                            float correctX2 = bounds.right;
                            correctX2 = overlay.translateX(correctX2);
                            float correctY = bounds.top;
                            // The same y mapping as the barcode branch, using this processor's
                            // overlay.
                            correctY = correctY * overlay.scaleFactor - overlay.heightOffset;
                            float correctY2 = bounds.bottom;
                            correctY2 = correctY2 * overlay.scaleFactor - overlay.heightOffset;
                            RectF boundingBox = new RectF(bounds);
                            // The same left/right ordering as in the barcode branch.
                            boundingBox.left = Math.min(correctX, correctX2);
                            boundingBox.right = Math.max(correctX, correctX2);
                            boundingBox.top = correctY;
                            boundingBox.bottom = correctY2;
                            // Only the first block that contains the point has its text copied to
                            // the clipboard through the processor's activity, and the loop then
                            // stops.
                            if (boundingBox.contains(x, y)) {
                                String text = element.getText();
                                TextRecProcessor.copyToClipboard(processor.activity, text);
                                MyDebug.Log_d("TextRecProcessor", "selected textblock = ".concat(element.getText()));
                                break;
                            }
                        }
                    }
                    // Logged on every finger-up that gets past the early return, whether or not a
                    // block was hit.
                    MyDebug.Log_d("TextRecProcessor", "touch_position x = " + x + " - y = " + y);
                }
                return false;
        }
    }
}
