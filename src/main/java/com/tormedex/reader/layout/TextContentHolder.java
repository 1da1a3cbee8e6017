package com.tormedex.reader.layout;

/**
 * The text of a part of a file, as loaded by PageLayout: its charset and BOM, the file's length
 * and the part's byte range.
 */
public class TextContentHolder {

    /**
     * This stays UTF-8 unless the loader sets another charset.
     */
    public String charset = "UTF-8";
    public int bomLength;
    public long fileLength;
    public long start;
    public long end;
    public CharSequence text;
}
