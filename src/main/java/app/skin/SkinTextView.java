package app.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormedex.reader.model.ReaderConfig;

/**
 * A text view in the day or night skin of its dz_skin attributes; it follows the reader's night
 * setting while it is on screen.
 */
public class SkinTextView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SkinViewHelper skin;

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dz_skin attributes are read once, when the view is built.
        skin = new SkinViewHelper(this, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshed on attach, since the night setting may have changed while the view was
        // detached and not listening.
        skin.refresh(this);
        ReaderConfig.getInstance(getContext()).registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before detaching, so ReaderConfig keeps no listener for a view that is off
        // screen.
        ReaderConfig.getInstance(getContext()).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // the reader's settings changed, the night setting among them
        skin.refresh(this);
    }
}
