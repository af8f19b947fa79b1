package callback;

import android.view.View;

/**
 * A click listener that tells its binding which of its views was clicked, by a source id.
 */
public final class ClickHandler implements View.OnClickListener {

    public interface ClickListenerTarget {
        void onClick(int sourceId, View view);
    }

    private final ClickListenerTarget target;
    private final int sourceId;

    public ClickHandler(ClickListenerTarget target, int sourceId) {
        this.target = target;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The target tells its views apart only by sourceId, so ids must be unique within one
        // binding.
        target.onClick(sourceId, view);
    }
}
