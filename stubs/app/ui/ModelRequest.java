/* Stand-in: the model part of a metrics event (ML Kit text-recognition internal (not public)): model type and config. */
package app.ui;

import vision.ConfigHolder;
import vision.ModelType;

public final class ModelRequest {
	public ModelType modelType;
	public ConfigHolder config;
}
