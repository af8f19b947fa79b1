package de.blinkt.openvpn.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon buttons of the screens (back, menu and the others): the image with its content
 * description drawn over it as the button's word.
 */
public class BackImageView extends ImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 10 scaled pixels, so it follows the user's font scale. For example, a
        // scaledDensity of 2 gives 20 px.
        wordPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The word is drawn after the image so that it lies on top.
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // This baseline centres the text vertically. With height 100, ascent -8 and descent 2,
            // the baseline is (100+8-2)/2 = 53. The text then spans 45..55, centred on 50.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
        }
    }
}
