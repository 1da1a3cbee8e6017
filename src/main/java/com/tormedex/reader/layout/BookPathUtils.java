package com.tormedex.reader.layout;

/**
 * Paths of a "packed" book (.pk): its text file and the JSON file listing its pictures.
 */
public class BookPathUtils {

    public static boolean isPackedBook(String path) {
        // The match is case-sensitive.
        return path.endsWith(".pk");
    }

    public static String getTextPath(String path) {
        // A .pk path names a directory: "a.pk" gives "a.pk/text.txt" and "a.pk/extras.json".
        return path + "/text.txt";
    }

    public static String getExtraPath(String path) {
        return path + "/extras.json";
    }
}
