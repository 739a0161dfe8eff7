/*
 * Loads images fluently: with(context) binds a context, load(location) captures a location, and
 * into(view) looks the location up in one process-wide cache, decodes on a miss and stores the
 * result. The cache is shared by every loader and guarded by synchronizing on the cache object
 * itself, so each access must take that lock. Decoding runs outside the lock, so two requests for
 * one location may both decode, and the later put replaces the earlier entry. open chooses between
 * assets, file URIs and plain paths, and it bounds file streams by the file's length.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import app.cache.ByteArrayPool;
import app.cache.LimitedInputStream;
import app.cache.LruCache;
import app.cache.MarkLimitedInputStream;
import app.cache.RecyclingInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image into an ImageView: ImageLoader.with(context).load(location).into(view). A
 * location is an asset as file:///android_asset/..., a file:// URI or a plain file path. Decoded
 * bitmaps are kept in a cache by location, up to CACHE_BYTES of pixels.
 */
public final class ImageLoader
{
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * getSize counts bitmap bytes, so this caps pixel memory. For example, a 1080 x 1920 ARGB_8888
     * bitmap takes 8294400 bytes, so two of them fit in the 16777216 bytes.
     */
    private static final int CACHE_BYTES = 16 * 1024 * 1024;

    static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(CACHE_BYTES)
    {
        @Override
        protected int getSize(Bitmap item)
        {
            return item.getByteCount();
        }
    };

    private final Context context;

    private ImageLoader(Context context)
    {
        this.context = context;
    }

    public static ImageLoader with(Context context)
    {
        return new ImageLoader(context);
    }

    public final Request load(String location)
    {
        return new Request(location);
    }

    public final class Request
    {
        private final String location;

        Request(String location)
        {
            this.location = location;
        }

        /**
         * Shows the image, or nothing when it can't be opened or decoded.
         */
        public final void into(ImageView view)
        {
            Bitmap bitmap;
            // A get also marks the entry as most recently used, so a view that keeps asking for
            // one image keeps that image from being evicted.
            synchronized (CACHE)
            {
                bitmap = CACHE.get(location);
            }
            if (bitmap == null)
            {
                // Decoding runs outside the lock so slow file or asset reads don't hold up other
                // loaders' cache lookups.
                bitmap = decode(location);
                // Failures are not cached, so a location that failed is opened and decoded again
                // on the next request.
                if (bitmap != null)
                {
                    synchronized (CACHE)
                    {
                        CACHE.put(location, bitmap);
                    }
                }
            }
            // On failure the bitmap is null, which clears whatever the view showed before instead
            // of leaving a stale image.
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes through a pooled 64 KiB buffer; a read error turns into null rather than a part image.
     */
    final Bitmap decode(String location)
    {
        // The pooled array must go back to the pool in the finally block on every path, including
        // exceptions.
        byte[] buffer = ByteArrayPool.getInstance().getBytes();
        RecyclingInputStream stream = null;
        try
        {
            // Reading a read error as end of data lets BitmapFactory finish quietly while
            // RecyclingInputStream records the exception. MarkLimitedInputStream caps reads after
            // a mark until reset, which bounds how far the decoder can read ahead.
            stream = RecyclingInputStream.obtain(new MarkLimitedInputStream(new BufferedInputStream(open(location), buffer.length)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BufferedInputStream takes only the buffer's length and allocates its own array, so
            // the pooled array itself serves only as the decoder's scratch space.
            options.inTempStorage = buffer;
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            // A read that failed partway can still yield a partial bitmap, so any recorded
            // exception discards the result.
            return stream.exception == null ? bitmap : null;
        }
        catch (IOException e)
        {
            // Failing to open the location, such as a missing file, also ends in null.
            return null;
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                    // nothing left to read
                }
                // Release comes after close and after the exception was read at the return,
                // because releasing clears the recorded exception for the wrapper's next user.
                stream.release();
            }
            // This runs whether decoding succeeded or not; the pool accepts only buffers of its
            // own size.
            ByteArrayPool.getInstance().releaseBytes(buffer);
        }
    }

    private InputStream open(String location) throws IOException
    {
        if (location.startsWith(ASSET_PREFIX))
        {
            return context.getAssets().open(location.substring(ASSET_PREFIX.length()));
        }
        File file = new File(location.startsWith("file://") ? Uri.parse(location).getPath() : location);
        // Bounding the stream by the length seen at open time means data that ends early raises an
        // IOException rather than a quiet end of data, which then discards the bitmap.
        return LimitedInputStream.wrap(new FileInputStream(file), file.length());
    }
}
