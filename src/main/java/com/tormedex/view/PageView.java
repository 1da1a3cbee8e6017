package com.tormedex.view;

/**
 * What a page that loads from the server shows in place of its content.
 */
public class PageView {

    /**
     * A page shows one of these states at a time in place of its content.
     */
    public enum PageState {
        Loading, Empty, Error
    }
}
