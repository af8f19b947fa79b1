// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

public class BannerAdConfig extends AdConfig {
}
