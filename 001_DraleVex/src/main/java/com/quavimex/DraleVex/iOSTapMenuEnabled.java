package com.quavimex.DraleVex;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class iOSTapMenuEnabled implements FREFunction {

	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		//do nothing (Android does not support this feature.)
		return null;
	}

}
