package com.tormedex.reader.model;

import java.io.Serializable;

/**
 * The document the reader opens: one chapter of a book, its text file and where to start in it.
 */
public class AkDocInfo implements Serializable {

    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public String path;
    /**
     * Start position in the chapter's text.
     */
    public long f;
    /**
     * True for a book of the server's store (not a local file).
     */
    public boolean isStoreBook;
}
