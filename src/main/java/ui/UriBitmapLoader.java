/*
 * Resolves a picked image's URI to a local path: file URIs give their own path, and any other URI
 * is streamed through an 8 KiB buffer into a new cache file named after the current time in
 * milliseconds.
 */
package ui;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's URI into a file path that can be read as "file://" + path.
 */
public final class UriBitmapLoader {

    public Context context;

    public UriBitmapLoader(Context ctx) {
        this.context = ctx;
    }

    /**
     * A file URI gives its own path. Any other URI is copied into the cache folder and that
     * copy's path is returned; null when it can't be read.
     */
    public final String load(Uri uri) {
        // Only the "file" scheme is passed through; content and every other scheme are copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
