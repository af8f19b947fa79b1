// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
