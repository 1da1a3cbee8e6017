package app.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.utils.UserPrefs;

/**
 * A text view in the day or night skin of its dz_skin attributes; it follows the night setting
 * while it is on screen.
 */
public class SkinTextView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final SkinViewHelper skin;

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        skin = new SkinViewHelper(this, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        skin.refresh(this);
        UserPrefs.getInstance(getContext()).registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        UserPrefs.getInstance(getContext()).unregisterListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (AppContext2.KEY_NIGHT_MODE.equals(key)) {
            skin.refresh(this);
        }
    }
}
