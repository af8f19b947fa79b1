/*
 * Creates a VolumeObserver, passing every argument through unchanged.
 */
package app.volume;

import android.content.Context;
import android.os.Handler;

public class VolumeObserverFactory {

    public VolumeObserver createObserver(Handler handler, Context context, VolumeRatio ratio, VolumeListener listener) {
        return new VolumeObserver(handler, context, ratio, listener);
    }
}
