/*
 * createContext ignores contextType and returns a fresh AndroidContext on every call.
 */
package com.adobe.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidExtension implements FREExtension {
	@Override
	public FREContext createContext(String contextType) {
		return new AndroidContext();
	}
}
