/*
 * A button that shows the connection state as two lines of text, the state word over the elapsed
 * time, on a background colour that matches the state. The state setters and setTime each rewrite
 * both lines, so the word and the time can be changed independently.
 */
package de.blinkt.openvpn.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The connect button: shows the connection state by its word and colour, and the connection time.
 */
public class ConnectSwitch extends Button {

    /**
     * Kept so that setTime can redraw the current word without knowing which state is showing.
     */
    private String state = "Connect";
    private String time = "00:00:00";

    public ConnectSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new button therefore shows "Connect\n00:00:00" on blue.
        setDisconnected();
    }

    /**
     * Maps the checked state onto the view's selected state; the text and colour are untouched.
     */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    public void setConnected() {
        show("Connected", Color.rgb(0x2e, 0x7d, 0x32));
    }

    public void setDisconnected() {
        show("Connect", Color.rgb(0x15, 0x65, 0xc0));
    }

    public void setConnecting() {
        show("Connecting", Color.rgb(0xef, 0x6c, 0x00));
    }

    /**
     * Example: after setConnecting(), setTime("00:01:05") shows "Connecting\n00:01:05" and keeps
     * the orange background.
     */
    public void setTime(String time) {
        this.time = time;
        setText(state + "\n" + time);
    }

    private void show(String state, int color) {
        this.state = state;
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setText(state + "\n" + time);
    }
}
