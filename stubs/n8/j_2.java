// Stand-in for the Vungle SDK (stubs/: ad services are not rebuilt here). Initialising succeeds;
// a load with a non-empty placement id delivers a placeholder ad, an empty one reports an error.
// Names that only this SDK answers keep the spelling its callers use.
package n8;

import com.vungle.warren.model.k_2;

import java.util.HashMap;
import java.util.Map;

/** The SDK's repository: keeps records by id. */
public class j_2 {

    private final Map<String, k_2> records = new HashMap<>();

    /** Saves a record, replacing one with the same id. */
    public void h0(k_2 record) {
        records.put(record.getId(), record);
    }

    public k_2 get(String id) {
        return records.get(id);
    }
}
