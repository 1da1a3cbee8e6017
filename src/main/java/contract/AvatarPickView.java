package contract;

import android.content.Context;

/**
 * The screen that picks an avatar, as AvatarPickPresenter drives it.
 */
public interface AvatarPickView {

    Context getContext();

    void showDialog();

    void hideDialog();
}
