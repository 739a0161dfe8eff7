/*
 * Process-wide pool of 64 KiB scratch buffers. getBytes hands out a pooled array or allocates a
 * new one, and releaseBytes returns an array for reuse. Queue access is synchronized on the queue
 * itself, and allocation happens outside the lock.
 */
package app.cache;

import android.util.Log;

import java.util.Queue;

public final class ByteArrayPool
{
    private static final ByteArrayPool INSTANCE = new ByteArrayPool();
    private static final int TEMP_SIZE_BYTES = 64 * 1024;
    /**
     * Caps the pool at MAX_SIZE / TEMP_SIZE_BYTES = 2 MiB / 64 KiB = 32 arrays.
     */
    private static final int MAX_SIZE = TEMP_SIZE_BYTES * 32;

    private final Queue<byte[]> tempBytes = QueueUtil.createQueue(0);

    public static ByteArrayPool getInstance()
    {
        return INSTANCE;
    }

    private ByteArrayPool()
    {

    }

    public final byte[] getBytes()
    {
        // Reused arrays keep the bytes from their previous use, so callers must not rely on zeroed
        // content.
        byte[] result;
        synchronized (tempBytes)
        {
            result = tempBytes.poll();
        }

        if (result == null)
        {
            result = new byte[TEMP_SIZE_BYTES];

            if (Log.isLoggable("ByteArrayPool", Log.DEBUG))
            {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }

        return result;
    }

    public final boolean releaseBytes(byte[] bytes)
    {
        boolean accepted = false;

        // Don't accept anything less or more than TEMP_SIZE_BYTES.
        if (bytes.length == TEMP_SIZE_BYTES)
        {
            synchronized (tempBytes)
            {
                if (tempBytes.size() < MAX_SIZE / TEMP_SIZE_BYTES)
                {
                    accepted = true;
                    tempBytes.offer(bytes);
                }
            }
        }

        // False means the array was not kept, either because its length was not 65536 or because
        // 32 arrays were already pooled.
        return accepted;
    }
}
