package de.blinkt.openvpn.views.stars;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's backdrop, animated while the screen is started.
 */
public class AnimatedStarsView extends View {

    private boolean running;

    public AnimatedStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
        running = true;
    }

    public void pause() {
        running = false;
    }
}
