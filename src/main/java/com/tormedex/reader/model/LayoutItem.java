package com.tormedex.reader.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One laid-out character (or picture, divider, block) of a page: its kind, size, place and offset
 * in the text file. Kinds: 1/2 first, 4 title, 5 divider, 6 paragraph start, 7 newline, 8 picture,
 * 9 body, 10 zero-width, 11 block.
 */
public class LayoutItem {

    public int type;
    public char ch;
    public float width;
    public float height;
    public final RectF rect = new RectF();
    public boolean selected;
    public String imagePath;
    public Bitmap bitmap;
    public long offset;

    public LayoutItem(char ch) {
        this.ch = ch;
    }

    /**
     * The item before the first character: an empty item at the page's top left, of kind 2 at a
     * chapter's start (a title follows only there) and 1 otherwise.
     */
    public static LayoutItem createFirst(RectF pageRect, LayoutConfig config, boolean isChapterStart) {
        LayoutItem item = new LayoutItem('\n');
        item.type = isChapterStart ? 1 : 2;
        // The rect has zero width and height.
        item.rect.set(pageRect.left, pageRect.top, pageRect.left, pageRect.top);
        return item;
    }

    public boolean isNewline() {
        return ch == '\n';
    }

    public boolean isBlank() {
        return ch == ' ' || ch == '\u3000' || ch == '\t';
    }

    /**
     * Pictures stand in the text as U+F000 + their index in the book's extras.
     */
    public boolean isPicture() {
        // The picture index is ch - 0xF000, so indexes 0..2303 fit in this range.
        return ch >= '\uf000' && ch <= '\uf8ff';
    }

    public boolean isZeroWidth() {
        // This includes '\n', so a newline item is both isNewline and zero-width.
        return ch == '\r' || ch == '\n' || ch == '\u200b' || ch == '\ufeff';
    }

    /**
     * Closing punctuation that must not begin a line.
     */
    public boolean cannotStartLine() {
        // Full-width and ASCII closing marks are both listed.
        return "，。、；：？！）》」』”’,.;:?!)]}".indexOf(ch) >= 0;
    }

    public boolean exceeds(RectF pageRect) {
        // Only the bottom is checked, so an item past the page's sides still counts as fitting.
        return rect.bottom > pageRect.bottom;
    }

    /**
     * Moves the item down below an inserted block.
     */
    public void offsetBy(LayoutItem block) {
        // The item moves down by the block's height; the block's top plays no part.
        rect.offset(0, block.rect.height());
    }

    /**
     * Moves the item to the top of the next page, keeping its left and size.
     */
    public void moveToTop(RectF pageRect, float lineSpacing) {
        float h = rect.height();
        rect.top = pageRect.top;
        rect.bottom = rect.top + h;
    }
}
