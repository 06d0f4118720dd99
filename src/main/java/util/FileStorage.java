/*
 * Reads and writes whole files in the app's private files directory as UTF-8 text.
 */
package util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private storage.
 */
public abstract class FileStorage {

    public static String read(Context context, String fileName) throws IOException {
        // openFileInput throws FileNotFoundException, an IOException, when the file is missing; an
        // empty file reads as an empty string.
        try (InputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        }
    }

    /**
     * Replaces the file's content.
     */
    public static void write(Context context, String text, String fileName) throws IOException {
        // MODE_PRIVATE truncates an existing file, and openFileOutput rejects a file name that
        // contains a path separator.
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
