// Stand-in for the AIR runtime's Java API (com.adobe.fre), which only the AIR runtime supplies:
// a function that the ActionScript side calls by the name its context gives it.
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
