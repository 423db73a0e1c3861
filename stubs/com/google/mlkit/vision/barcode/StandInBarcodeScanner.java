/*
 * Reads every code it can find in the image with zxing and wraps each result as an ML Kit Barcode
 * through the private Source adapter. The Bitmap, media Image and ByteBuffer overloads all build
 * an InputImage and go through the same path. Any exception while decoding becomes a failed Task
 * rather than being thrown to the caller.
 */
package com.google.mlkit.vision.barcode;

/* Stand-in for ML Kit's on-device barcode model, which can't run on this machine (a
   native engine). Every Robolectric run installs it in place of BarcodeScanning.getClient(..) (host shadow).
   It decodes the image it is given with zxing (all codes in it) and fills ML Kit's Barcode: format,
   value type and the URL / phone / e-mail / SMS / geo / Wi-Fi details zxing's parsers give; other
   kinds (contact, calendar, licence) come back as TYPE_UNKNOWN with their raw value. */
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class StandInBarcodeScanner implements BarcodeScanner {

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        try {
            LuminanceSource source;
            // The image's rotation is never applied here, so pixels, boxes and corners stay in
            // stored orientation, whereas ML Kit honours the rotation given to InputImage.
            if (image.getBitmapInternal() != null) {
                Bitmap bitmap = image.getBitmapInternal();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            } else {
                ByteBuffer buffer = image.getByteBuffer();
                byte[] data = new byte[buffer.remaining()];
                buffer.duplicate().get(data);
                source = new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            }
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            List<Barcode> barcodes = new ArrayList<>();
            Result[] results;
            try {
                results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (NotFoundException e) {
                // zxing's finder misreads some clean, upright codes (ChecksumException); a code
                // filling the image is read again as a pure barcode
                hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
                try {
                    results = new Result[]{new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints)};
                } catch (NotFoundException again) {
                    results = new Result[0];
                }
            }
            for (Result result : results) {
                barcodes.add(new Barcode(new Source(result)));
            }
            return Tasks.forResult(barcodes);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** ML Kit's view of one zxing result. */
    private static final class Source implements BarcodeSource {
        private final Result result;
        private final ParsedResult parsed;

        Source(Result result) {
            this.result = result;
            this.parsed = ResultParser.parseResult(result);
        }

        @Override
        public int getFormat() {
            BarcodeFormat[] formats = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
            for (int i = 0; i < formats.length; i++) {
                if (formats[i] == result.getBarcodeFormat()) return 1 << i;
            }
            return Barcode.FORMAT_UNKNOWN;
        }

        @Override
        public int getValueType() {
            switch (parsed.getType()) {
                case URI: return Barcode.TYPE_URL;
                case TEL: return Barcode.TYPE_PHONE;
                case EMAIL_ADDRESS: return Barcode.TYPE_EMAIL;
                case SMS: return Barcode.TYPE_SMS;
                case GEO: return Barcode.TYPE_GEO;
                case WIFI: return Barcode.TYPE_WIFI;
                case ISBN: return Barcode.TYPE_ISBN;
                case PRODUCT: return Barcode.TYPE_PRODUCT;
                case TEXT: return Barcode.TYPE_TEXT;
                default: return Barcode.TYPE_UNKNOWN;
            }
        }

        @Override
        public Rect getBoundingBox() {
            ResultPoint[] points = result.getResultPoints();
            if (points == null || points.length == 0) return null;
            Rect box = new Rect((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
            for (ResultPoint p : points) {
                box.union((int) p.getX(), (int) p.getY());
            }
            return box;
        }

        @Override
        public Point[] getCornerPoints() {
            ResultPoint[] points = result.getResultPoints();
            if (points == null) return null;
            Point[] corners = new Point[points.length];
            for (int i = 0; i < points.length; i++) {
                corners[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            return corners;
        }

        @Override
        public String getDisplayValue() {
            return parsed.getDisplayResult();
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public byte[] getRawBytes() {
            return result.getRawBytes();
        }

        @Override
        public Barcode.UrlBookmark getUrl() {
            return parsed instanceof URIParsedResult ? new Barcode.UrlBookmark(((URIParsedResult) parsed).getTitle(), ((URIParsedResult) parsed).getURI()) : null;
        }

        @Override
        public Barcode.Phone getPhone() {
            return parsed instanceof TelParsedResult ? new Barcode.Phone(((TelParsedResult) parsed).getNumber(), Barcode.Phone.TYPE_UNKNOWN) : null;
        }

        @Override
        public Barcode.Email getEmail() {
            if (!(parsed instanceof EmailAddressParsedResult)) return null;
            EmailAddressParsedResult email = (EmailAddressParsedResult) parsed;
            String[] to = email.getTos();
            return new Barcode.Email(Barcode.Email.TYPE_UNKNOWN, to == null || to.length == 0 ? null : to[0], email.getSubject(), email.getBody());
        }

        @Override
        public Barcode.Sms getSms() {
            if (!(parsed instanceof SMSParsedResult)) return null;
            SMSParsedResult sms = (SMSParsedResult) parsed;
            String[] numbers = sms.getNumbers();
            return new Barcode.Sms(sms.getBody(), numbers == null || numbers.length == 0 ? null : numbers[0]);
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            return parsed instanceof GeoParsedResult ? new Barcode.GeoPoint(((GeoParsedResult) parsed).getLatitude(), ((GeoParsedResult) parsed).getLongitude()) : null;
        }

        @Override
        public Barcode.WiFi getWifi() {
            if (!(parsed instanceof WifiParsedResult)) return null;
            WifiParsedResult wifi = (WifiParsedResult) parsed;
            String type = wifi.getNetworkEncryption() == null ? "" : wifi.getNetworkEncryption().toUpperCase();
            int encryption = type.startsWith("WPA") ? Barcode.WiFi.TYPE_WPA : type.equals("WEP") ? Barcode.WiFi.TYPE_WEP : Barcode.WiFi.TYPE_OPEN;
            return new Barcode.WiFi(wifi.getSsid(), wifi.getPassword(), encryption);
        }

        /**
         * Calendar events, contacts and driver licences always come back null here, whereas ML Kit
         * fills them for codes of those value types.
         */
        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            return null;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            return null;
        }
    }

    /**
     * MlImage input always fails here with UnsupportedOperationException, while ML Kit's scanner
     * accepts it.
     */
    @Override
    public Task<List<Barcode>> process(MlImage image) {
        return Tasks.forException(new UnsupportedOperationException("MlImage"));
    }

    @Override
    public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
        return process(InputImage.fromBitmap(bitmap, rotationDegrees));
    }

    @Override
    public Task<List<Barcode>> process(Image image, int rotationDegrees) {
        return process(InputImage.fromMediaImage(image, rotationDegrees));
    }

    @Override
    public Task<List<Barcode>> process(Image image, int rotationDegrees, Matrix matrix) {
        return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
    }

    @Override
    public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
    }

    @Override
    public int getDetectorType() {
        return 1;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    /**
     * Does nothing here, whereas ML Kit's close releases the underlying detector.
     */
    @Override
    public void close() {
    }
}
