/* Stand-in: a multi-purpose value under a shared obfuscated-class name (ML Kit internal): kind 8 is the Wi-Fi value BarcodeResult.getNetwork builds (network name, password, encryption type); kinds 0/1 are the text recognizer's metrics event around a ModelRequest. Only those two constructors. */
package camera.impl;

import app.ui.ModelRequest;

public final class NetworkInfo2 {
	public final String name;
	public final String password;
	public final int encryption;
	public final ModelRequest request;
	public final int kind;

	public NetworkInfo2(String name, String password, int encryption, int kind) {
		this.name = name;
		this.password = password;
		this.encryption = encryption;
		this.request = null;
		this.kind = kind;
	}

	public NetworkInfo2(ModelRequest request, int kind) {
		this.name = null;
		this.password = null;
		this.encryption = 0;
		this.request = request;
		this.kind = kind;
	}
}
