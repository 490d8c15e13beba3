package dralevex.quavimex.com.dralevex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Entry point the AIR runtime loads; every context it asks for is a new DraleVexContext.
 */
public class DraleVex implements FREExtension {
	@Override
	public FREContext createContext(String extId) {
		WebViewManager.Log("Creating new extension context");
		return new DraleVexContext();
	}

	@Override
	public void dispose() {
		WebViewManager.Log("Disposing");
	}

	@Override
	public void initialize() {
		WebViewManager.Log("Initialize");
	}
}
