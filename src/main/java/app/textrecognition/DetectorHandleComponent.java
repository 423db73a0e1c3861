/*
 * Serves both as a Transformer and as a Firebase ComponentFactory, so the same class can be given
 * to either API. Neither static instance holds state, so both behave the same.
 */
package app.textrecognition;

import app.barcode.result.ListResult;

import mlkit.core.ComponentHolder;

import vision.Transformer;

/**
 * transform builds a ListResult. create assembles a DetectorBundle from the DetectorProvider and
 * ComponentHolder that the container resolves.
 */
public final class DetectorHandleComponent implements Transformer, com.google.firebase.components.ComponentFactory {

    public static final DetectorHandleComponent SECONDARY_INSTANCE = new DetectorHandleComponent();

    public static final DetectorHandleComponent INSTANCE = new DetectorHandleComponent();

    @Override
    public Object transform(Object o) {

        // Input must be a ListResult; any other type throws ClassCastException.
        ListResult componentBuilder = (ListResult) o;

        return componentBuilder.build();

    }


    @Override
    public Object create(com.google.firebase.components.ComponentContainer componentContainer) {


        // A new DetectorBundle is built on each call from the two components the container
        // returns.
        return new DetectorBundle((DetectorProvider) componentContainer.get(DetectorProvider.class), (ComponentHolder) componentContainer.get(ComponentHolder.class));


    }
}
