package com.tormedex.view.reader;

/**
 * A reader menu that shows the saved settings again on refresh.
 */
public interface ReaderMenuContract {
    /**
     * Called to show the saved settings again in the menu.
     */
    void refresh();
}
