/*
 * Holds one shared DetectorOptions instance, built with its no-argument constructor.
 */
package app.textrecognition;

import shared.DetectorOptions;

public abstract class DetectorDefaults {

    public static final DetectorOptions OPTIONS = new DetectorOptions();

}
