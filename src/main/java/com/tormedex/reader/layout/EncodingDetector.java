/*
 * Reads at most the first three bytes and matches them against the three marks, the three-byte
 * UTF-8 mark first; a file that cannot be opened or read gives null, as does one with no mark.
 */
package com.tormedex.reader.layout;

import java.io.File;
import java.io.FileInputStream;

/**
 * Names a text file's encoding by its byte-order mark: "UTF-8", "UTF-16BE", "UTF-16LE", else null.
 */
public class EncodingDetector {

    public static String detect(File file) {
        byte[] b = new byte[3];
        int n = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            // May read fewer than three bytes, or -1 for an empty file, so each test below checks
            // n before it looks at the bytes.
            n = in.read(b);
        } catch (Exception e) {
            return null;
        }
        if (n >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        } else if (n >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        } else if (n >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        return null;
    }
}
