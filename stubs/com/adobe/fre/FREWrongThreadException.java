// Stand-in for the Adobe AIR runtime: thrown by FREObject.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
