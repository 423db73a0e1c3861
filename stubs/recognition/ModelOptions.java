/* Stand-in: the text recognizer's model options (ML Kit text-recognition internal (not public)): the model name the metrics logger is made for and whether the bundled (thick) model is used. */
package recognition;

import app.barcode.result.ResultOptions;

public class ModelOptions implements ResultOptions {
	private final String modelInfo;
	private final boolean thickModel;

	public ModelOptions(String modelInfo, boolean thickModel) {
		this.modelInfo = modelInfo;
		this.thickModel = thickModel;
	}

	public String getModelInfo() {
		return modelInfo;
	}

	public boolean isThickModel() {
		return thickModel;
	}
}
