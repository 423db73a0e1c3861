package app.textrecognition;

import app.barcode.result.OffsetResult;

import vision.Transformer;

/**
 * transform builds an OffsetResult. b creates a new DetectorProvider from the container's k6.g_2
 * on every call.
 */
public final class TextResultComponent implements Transformer, z5.c_2 {

    public static final TextResultComponent SECONDARY_INSTANCE = new TextResultComponent();

    public static final TextResultComponent INSTANCE = new TextResultComponent();


    @Override
    public Object transform(Object input) {

        return ((OffsetResult)input).build();

    }


    @Override
    public Object b(z5.v_2 componentContainer) {

        return new DetectorProvider((k6.g_2) componentContainer.d(k6.g_2.class));

    }

}
