/*
 * Serves both as a Transformer and as a Firebase ComponentFactory, and neither static instance
 * holds state. transform accepts only an OffsetResult, and any other input throws
 * ClassCastException.
 */
package app.textrecognition;

import app.barcode.result.OffsetResult;

import vision.Transformer;

/**
 * transform builds an OffsetResult. create makes a new DetectorProvider from the container's MlKitContext
 * on every call.
 */
public final class TextResultComponent implements Transformer, com.google.firebase.components.ComponentFactory {

    public static final TextResultComponent SECONDARY_INSTANCE = new TextResultComponent();

    public static final TextResultComponent INSTANCE = new TextResultComponent();


    @Override
    public Object transform(Object input) {

        return ((OffsetResult)input).build();

    }


    @Override
    public Object create(com.google.firebase.components.ComponentContainer componentContainer) {

        return new DetectorProvider((com.google.mlkit.common.sdkinternal.MlKitContext) componentContainer.get(com.google.mlkit.common.sdkinternal.MlKitContext.class));

    }

}
