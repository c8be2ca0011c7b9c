// Stand-in for the Adobe AIR runtime: the extension initializer that AIR loads.
package com.adobe.fre;

/**
 * Lacks AIR's initialize and dispose methods.
 */
public interface FREExtension {
	FREContext createContext(String contextType);
}
