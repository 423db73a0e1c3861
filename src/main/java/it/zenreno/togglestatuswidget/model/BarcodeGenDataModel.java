/*
 * Holds one generated-barcode entry: reference, barcode number, format and type strings, two
 * display flags and a text size. Entries are stored as delimiter-joined text built by the static
 * toString and read back by fromString. They also travel as a Parcelable, whose write and read
 * orders must match. The display getters map the stored format and type values to readable entries
 * through parallel string arrays and turn the flags into localized yes or no strings.
 */
package it.zenreno.togglestatuswidget.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.zenreno.togglestatuswidget.MyDebug;
import it.zenreno.togglestatuswidget.R;
import it.zenreno.togglestatuswidget.ui.CreateBarcodeGenUtils;

public class BarcodeGenDataModel implements Parcelable
{
    public BarcodeGenDataModel (String barcodeRef, String barcodeStr, String barcodeFormat, String barcodeType, boolean hideNumber, boolean openWin, int iTextSize)
    {
        barcodeReference = barcodeRef;
        barcodeNumber = barcodeStr;
        this.barcodeFormat = barcodeFormat;
        this.barcodeType = barcodeType;
        hideBarcodeNumber = hideNumber;
        openActionWindow = openWin;
        textSize = iTextSize;
    }

    /**
     * Accepts several field layouts: three fields give reference, number and format; four add the
     * hide flag; six add type, hide and open flags; seven add text size. Missing values keep the
     * defaults below. For example, with delimiter ";" the text "R;123;F;2;true;false;30" yields
     * type "2", hide true, open false and size 30, while "R;123;F;true" yields hide true and an
     * empty type.
     */
    public static BarcodeGenDataModel fromString (String dataString, String delimiter)
    {
        boolean openWin = false;
        int iTextSize = 22;
        boolean hideNumber = false;
        String barcodeType = "";
        String barcodeFormat = "";
        String barcodeStr = "";
        String barcodeRef = "";
        // String.split treats the delimiter as a regular expression and drops trailing empty
        // fields, so "R;123;F;;" splits into only three values.
        String[] vals = dataString.split (delimiter);
        // When the delimiter does not split the text, a comma is tried instead; an empty string
        // still stays one element, so every default is kept.
        if (vals.length <= 1) {
            vals = dataString.split (",");
        }
        if (vals.length >= 3) {
            barcodeRef = vals[0];
            if (barcodeRef == null) {
                barcodeRef = "";
            }

            barcodeStr = vals[1];
            if (barcodeStr == null) {
                barcodeStr = "";
            }

            barcodeFormat = vals[2];
            if (barcodeFormat == null) {
                barcodeFormat = "";
            }

            // The fourth value is read as the hide flag only when there are exactly four fields;
            // with five fields, the fourth and fifth values are ignored.
            if (vals.length == 4) {
                hideNumber = Boolean.parseBoolean (vals[3]);
            }

            if (vals.length >= 6) {
                barcodeType = vals[3];
                if (barcodeType == null) {
                    barcodeType = "";
                }

                String val4 = vals[4];
                if (val4 != null) {
                    hideNumber = Boolean.parseBoolean (val4);
                }

                String val5 = vals[5];
                if (val5 != null) {
                    openWin = Boolean.parseBoolean (val5);
                }

                if (vals.length == 7) {
                    // A non-numeric seventh field makes Integer.parseInt throw
                    // NumberFormatException, which propagates to the caller.
                    iTextSize = Integer.parseInt (vals[6]);
                }
            }
        }

        return new BarcodeGenDataModel (barcodeRef, barcodeStr, barcodeFormat, barcodeType, hideNumber, openWin, iTextSize);
    }

    public String getDisplayBarcodeFormat (Context context)
    {
        // Finds the stored format's position in the values array and returns the entry at the same
        // position, so the two arrays must stay in the same order; a negative position yields an
        // empty string.
        int barcodeFormatIdx = CreateBarcodeGenUtils.getPositionFromArray (context, barcodeFormat, R.array.barcode_gen_array_values);
        return barcodeFormatIdx < 0 ? "" : CreateBarcodeGenUtils.getStringFromArray (context, barcodeFormatIdx, R.array.barcode_gen_array_entries);
    }

    public String getDisplayBarcodeType (Context context)
    {
        // Does the same lookup as the format, using the type values and entries arrays.
        int barcodeTypeIdx = CreateBarcodeGenUtils.getPositionFromArray (context, barcodeType, R.array.barcodegen_type_array_values);
        return barcodeTypeIdx < 0 ? "" : CreateBarcodeGenUtils.getStringFromArray (context, barcodeTypeIdx, R.array.barcodegen_type_array_entries);
    }

    /**
     * Returns 0 when the type is not an integer, including the empty default left by fromString;
     * the exception is logged, not thrown.
     */
    public int getIntegerBarcodeType()
    {
        int rval = 0;

        try {
            rval = Integer.parseInt (barcodeType);
        } catch (Exception ex) {
            MyDebug.printStackTrace (ex);
        }

        return rval;
    }

    public String getDisplayOpenActionWindow (Context context)
    {
        return openActionWindow ? context.getString (R.string.barcodegen_flag_yes) : context.getString (R.string.barcodegen_flag_no);
    }

    public String getDisplayHideBarcodeNumber (Context context)
    {
        return hideBarcodeNumber ? context.getString (R.string.barcodegen_flag_yes) : context.getString (R.string.barcodegen_flag_no);
    }

    public String getStringOpenActionWindow()
    {
        return String.valueOf (openActionWindow);
    }

    public String getStringHideBarcodeNumber()
    {
        return String.valueOf (hideBarcodeNumber);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel parcel, int flags)
    {
        // The field order here must match the Parcel constructor exactly, because a Parcel carries
        // no field names.
        parcel.writeString (barcodeReference);
        parcel.writeString (barcodeNumber);
        parcel.writeString (barcodeFormat);
        parcel.writeString (barcodeType);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        parcel.writeByte (hideBarcodeNumber ? (byte) 1 : (byte) 0);
        parcel.writeByte (openActionWindow ? (byte) 1 : (byte) 0);
        parcel.writeInt (textSize);
    }

    /**
     * Only the four strings count; the flags and text size are ignored. Every string must be
     * non-null, or this throws NullPointerException, which a null passed to a setter or read from
     * a parcel would cause.
     */
    public boolean isEmpty()
    {
        return barcodeReference.isEmpty() && barcodeNumber.isEmpty() && barcodeFormat.isEmpty() && barcodeType.isEmpty();
    }

    @Override
    public String toString()
    {
        // Produces debugging text such as "{R, 123, F, 2, true, false, 30}", separated by comma
        // and space rather than by a storage delimiter.
        StringBuilder sb = new StringBuilder (128);
        sb.append ('{');

        try {
            sb.append (barcodeReference);
            sb.append (", ");
            sb.append (barcodeNumber);
            sb.append (", ");
            sb.append (barcodeFormat);
            sb.append (", ");
            sb.append (barcodeType);
            sb.append (", ");
            sb.append (hideBarcodeNumber);
            sb.append (", ");
            sb.append (openActionWindow);
            sb.append (", ");
            sb.append (textSize);
        } catch (Exception ex) {
            MyDebug.Log_d ("___BarcodeGenDataModel___", ex.toString());
        }

        sb.append ("}");
        return sb.toString();
    }

    /**
     * Builds the seven-field text that fromString reads back, but only when all four strings are
     * non-null and non-empty; otherwise it returns "", which fromString turns into an all-default
     * entry. For example, ("R", "123", "F", "2", true, false, 30, ";") gives
     * "R;123;F;2;true;false;30".
     */
    public static String toString (String mRef, String mNumber, String mFormat, String mType, boolean mHideText, boolean mOpenWin, int textSize, String delimiter)
    {
        return mRef != null && !mRef.isEmpty() && mNumber != null && !mNumber.isEmpty() &&
                mFormat != null && !mFormat.isEmpty() && mType != null && !mType.isEmpty() ?
                mRef + delimiter + mNumber + delimiter + mFormat + delimiter + mType +
                delimiter + mHideText + delimiter + mOpenWin + delimiter + textSize : "";
    }

    public String getBarcodeFormat()
    {
        return barcodeFormat;
    }

    public String getBarcodeNumber()
    {
        return barcodeNumber;
    }

    public String getBarcodeReference()
    {
        return barcodeReference;
    }

    public String getBarcodeType()
    {
        return barcodeType;
    }

    public boolean getHideBarcodeNumber()
    {
        return hideBarcodeNumber;
    }

    public boolean getOpenActionWindow()
    {
        return openActionWindow;
    }

    public int getTextSize()
    {
        return textSize;
    }

    public void setBarcodeFormat (String barcodeFormat)
    {
        this.barcodeFormat = barcodeFormat;
    }

    public void setBarcodeNumber (String barcodeNumber)
    {
        this.barcodeNumber = barcodeNumber;
    }

    public void setBarcodeReference (String barcodeReference)
    {
        this.barcodeReference = barcodeReference;
    }

    public void setBarcodeType (String barcodeType)
    {
        this.barcodeType = barcodeType;
    }

    public void setHideBarcodeNumber (boolean hideBarcodeNumber)
    {
        this.hideBarcodeNumber = hideBarcodeNumber;
    }

    public void setOpenActionWindow (boolean openActionWindow)
    {
        this.openActionWindow = openActionWindow;
    }

    public void setTextSize (int textSize)
    {
        this.textSize = textSize;
    }
    private String barcodeFormat;
    private String barcodeNumber;
    private String barcodeReference;
    private String barcodeType;
    private boolean hideBarcodeNumber;
    private boolean openActionWindow;
    private int textSize;

    /**
     * The Parcelable contract requires this creator; the platform uses it to rebuild single
     * instances and arrays of them.
     */
    public static final Creator<BarcodeGenDataModel> CREATOR = new Creator<BarcodeGenDataModel>() {
        @Override
        public BarcodeGenDataModel createFromParcel (Parcel in)
        {
            return new BarcodeGenDataModel (in);
        }

        @Override
        public BarcodeGenDataModel[] newArray (int size)
        {
            return new BarcodeGenDataModel[size];
        }
    };

    /**
     * Reads values in the same order that writeToParcel writes them; a string comes back null if
     * null was written.
     */
    public BarcodeGenDataModel (Parcel in)
    {
        barcodeReference = in.readString();
        barcodeNumber = in.readString();
        barcodeFormat = in.readString();
        barcodeType = in.readString();
        hideBarcodeNumber = in.readByte() != (byte) 0;
        openActionWindow = in.readByte() != (byte) 0;
        textSize = in.readInt();
    }
}
