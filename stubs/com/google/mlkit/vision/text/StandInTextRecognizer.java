/*
 * Runs each bitmap through the tesseract command, then groups its word rows into ML Kit Text
 * blocks and lines. Other inputs fail.
 */
package com.google.mlkit.vision.text;

/* Stand-in for ML Kit's on-device text model, which can't run on this machine (a native
   engine). Every Robolectric run installs it in place of TextRecognition.getClient(..) (host shadow). It reads
   the image it is given with the tesseract-ocr command (Debian's tesseract-ocr package; `tesseract`
   on the PATH), TSV output: words grouped into lines and blocks, with their boxes and confidence. */
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInTextRecognizer implements TextRecognizer {

    @Override
    public Task<Text> process(InputImage image) {
        // Only bitmap-backed images are read. Media-image and byte-buffer inputs, which ML Kit
        // accepts, fail here, so the Image and ByteBuffer overloads below fail too.
        if (image.getBitmapInternal() == null) {
            return Tasks.forException(new UnsupportedOperationException("the stand-in reads bitmaps only"));
        }
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.getBitmapInternal().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv").redirectErrorStream(false).start();
            // block -> line -> words, in reading order
            Map<String, Map<String, List<String[]>>> blocks = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    String[] f = row.split("\t", -1);
                    // level 5 = word: level page block par line word left top width height conf text
                    if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) continue;
                    blocks.computeIfAbsent(f[2], k -> new LinkedHashMap<>())
                            .computeIfAbsent(f[3] + "/" + f[4], k -> new ArrayList<>()).add(f);
                }
            }
            process.waitFor();
            List<Text.TextBlock> textBlocks = new ArrayList<>();
            StringBuilder all = new StringBuilder();
            for (Map<String, List<String[]>> lines : blocks.values()) {
                List<Text.Line> textLines = new ArrayList<>();
                Rect blockBox = null;
                StringBuilder blockText = new StringBuilder();
                for (List<String[]> words : lines.values()) {
                    List<Text.Element> elements = new ArrayList<>();
                    Rect lineBox = null;
                    StringBuilder lineText = new StringBuilder();
                    float confidence = 0;
                    for (String[] w : words) {
                        int left = Integer.parseInt(w[6]), top = Integer.parseInt(w[7]);
                        Rect box = new Rect(left, top, left + Integer.parseInt(w[8]), top + Integer.parseInt(w[9]));
                        float conf = Float.parseFloat(w[10]) / 100f;
                        // Each element gets language "und", no symbols and angle 0, where ML Kit
                        // fills these from its model.
                        elements.add(new Text.Element(w[11], box, Collections.emptyList(), "und", null, conf, 0f, Collections.emptyList()));
                        lineBox = union(lineBox, box);
                        lineText.append(lineText.length() == 0 ? "" : " ").append(w[11]);
                        confidence += conf / words.size();
                    }
                    textLines.add(new Text.Line(lineText.toString(), lineBox, Collections.emptyList(), "und", null, elements, confidence, 0f));
                    blockBox = union(blockBox, lineBox);
                    blockText.append(blockText.length() == 0 ? "" : "\n").append(lineText);
                }
                textBlocks.add(new Text.TextBlock(blockText.toString(), blockBox, Collections.emptyList(), "und", null, textLines));
                all.append(all.length() == 0 ? "" : "\n").append(blockText);
            }
            return Tasks.forResult(new Text(all.toString(), textBlocks));
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            if (png != null) png.delete();
        }
    }

    private static Rect union(Rect into, Rect box) {
        if (into == null) return new Rect(box);
        into.union(box);
        return into;
    }

    /**
     * MlImage input always fails here, while ML Kit's recognizer accepts it.
     */
    @Override
    public Task<Text> process(MlImage image) {
        return Tasks.forException(new UnsupportedOperationException("MlImage"));
    }

    @Override
    public Task<Text> process(Bitmap bitmap, int rotationDegrees) {
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees) {
        return process(InputImage.fromMediaImage(image, rotationDegrees));
    }

    @Override
    public Task<Text> process(Image image, int rotationDegrees, Matrix matrix) {
        return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
    }

    @Override
    public Task<Text> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @Override
    public int getDetectorType() {
        return 2;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    /**
     * Releases nothing, whereas ML Kit's close frees the recognizer.
     */
    @Override
    public void close() {
    }
}
