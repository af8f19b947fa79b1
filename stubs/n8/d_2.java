// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package n8;

/** The SDK's database helper. */
public class d_2 {

    /** A database failure. */
    public static class a_2 extends RuntimeException {
        public a_2(String message) {
            super(message);
        }
    }
}
