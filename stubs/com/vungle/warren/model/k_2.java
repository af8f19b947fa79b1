// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package com.vungle.warren.model;

import java.util.HashMap;
import java.util.Map;

/** A named record of string values, as the SDK's repository stores them. */
public class k_2 {

    private final Map<String, String> values = new HashMap<>();

    public k_2(String id) {
    }

    /** Puts a value. */
    public void e(String key, String value) {
        values.put(key, value);
    }
}
