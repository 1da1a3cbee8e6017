package com.tormedex.reader.model;

import java.io.Serializable;

/**
 * The document the reader opens: one chapter of a book, its text file and where to start in it.
 */
public class AkDocInfo implements Serializable {

    /**
     * The class is Serializable, so each field added must be serializable too, or writing the
     * object fails.
     */
    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public String path;
    /**
     * Read position in the chapter's text: where the reader opens it, and where reading stopped.
     */
    public long currentPos;
    /**
     * True for a book of the server's store (not a local file).
     */
    public boolean isStoreBook;
}
