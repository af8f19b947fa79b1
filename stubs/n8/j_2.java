// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package n8;

import com.vungle.warren.model.k_2;

/** The SDK's repository; this stand-in keeps nothing that is saved to it. */
public class j_2 {

    /** Saves a record. */
    public void h0(k_2 record) {
    }
}
