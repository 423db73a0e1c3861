package app.textrecognition;

import app.barcode.result.ListResult;

import mlkit.core.ComponentHolder;

import vision.Transformer;

/**
 * transform builds a ListResult. b assembles a DetectorBundle from the DetectorProvider and
 * ComponentHolder that the container resolves.
 */
public final class DetectorHandleComponent implements Transformer, z5.c_2 {

    public static final DetectorHandleComponent SECONDARY_INSTANCE = new DetectorHandleComponent();

    /**
     * Stateless, so INSTANCE and SECONDARY_INSTANCE behave identically.
     */
    public static final DetectorHandleComponent INSTANCE = new DetectorHandleComponent();

    @Override
    public Object transform(Object o) {

        ListResult componentBuilder = (ListResult) o;

        return componentBuilder.build();

    }


    @Override
    public Object b(z5.v_2 componentContainer) {


        return new DetectorBundle((DetectorProvider) componentContainer.d(DetectorProvider.class), (ComponentHolder) componentContainer.d(ComponentHolder.class));


    }
}
