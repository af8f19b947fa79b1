// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** b: viewed, c: started, d: clicked, g: rewarded, h: left the app, i: ended. */
public interface PlayAdCallback {
    void onError(String placementId, VungleException exception);

    void b(String placementId);

    void c(String placementId);

    void d(String placementId);

    void e(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void g(String placementId);

    void h(String placementId);

    void i(String placementId);
}
