package de.blinkt.openvpn.views.stars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's backdrop; MainActivity resumes and pauses it with the screen.
 */
public class AnimatedStarsView extends View {

    /**
     * Only the layout-inflation constructor exists, so this view is created from XML.
     */
    public AnimatedStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
    }

    public void pause() {
    }
}
