package com.tormedex.reader.layout;

import com.tormedex.reader.model.LayoutItem;

import java.util.List;

/**
 * A chapter as PageLayout draws it: its header texts, its source (the text it came from), its pages
 * and the selected range of file offsets (none while start is above end).
 */
public class BookChapter {

    public String headerLeft;
    public String headerRight;
    public Object source;
    public List<TextPage> pages;
    /**
     * Start -1 lies above end -2, so isSelected is false for every item until both ends are set.
     */
    public long selectionStart = -1;
    public long selectionEnd = -2;

    public boolean isSelected(LayoutItem item) {
        // Both ends are inclusive.
        return item.offset >= selectionStart && item.offset <= selectionEnd;
    }
}
