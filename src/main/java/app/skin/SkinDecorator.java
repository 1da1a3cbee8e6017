package app.skin;

import android.view.View;

/**
 * The skin's decoration of a view whose image follows the skin (dz_skin srcCompat).
 */
public class SkinDecorator {

    private final View view;

    /**
     * Only keeps the view; nothing here changes it.
     */
    public SkinDecorator(View view) {
        this.view = view;
    }
}
