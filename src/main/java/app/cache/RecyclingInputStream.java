/*
 * Pooled stream wrapper that turns IOExceptions from reads and skips into an end-of-stream result
 * and keeps the exception in the public exception field for the caller to check. obtain takes an
 * instance from the shared pool or creates one, then attaches the stream. release detaches it,
 * clears the stored exception and puts the instance back.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class RecyclingInputStream extends InputStream
{
    private static final Queue<RecyclingInputStream> POOL = QueueUtil.createQueue(0);

    private InputStream wrapped;
    public IOException exception;

    public static RecyclingInputStream obtain(InputStream wrapped)
    {
        RecyclingInputStream result;
        synchronized (POOL)
        {
            result = POOL.poll();
        }

        if (result == null)
        {
            result = new RecyclingInputStream();
        }

        // After release, wrapped is null, so an instance must not be used again until obtain hands
        // it out with a new stream.
        result.wrapped = wrapped;

        return result;
    }

    RecyclingInputStream() {}

    @Override
    public final int available() throws IOException
    {
        return wrapped.available();
    }

    @Override
    public final void close() throws IOException
    {
        // Closes only the wrapped stream; returning the instance to the pool is a separate call to
        // release.
        wrapped.close();
    }

    @Override
    public final void mark(int readlimit)
    {
        wrapped.mark(readlimit);
    }

    @Override
    public final boolean markSupported()
    {
        return wrapped.markSupported();
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        try
        {
            return wrapped.read(buffer);
        }
        catch (IOException e)
        {
            // A -1 here can mean either a real end of stream or a failure, and callers tell the
            // two apart by checking exception.
            exception = e;
            return -1;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int byteCount) throws IOException
    {
        try
        {
            return wrapped.read(buffer, offset, byteCount);
        }
        catch (IOException e)
        {
            exception = e;
            return -1;
        }
    }

    @Override
    public final synchronized void reset() throws IOException
    {
        wrapped.reset();
    }

    @Override
    public final long skip(long byteCount) throws IOException
    {
        try
        {
            return wrapped.skip(byteCount);
        }
        catch (IOException e)
        {
            exception = e;
            // A failed skip reports 0 bytes skipped rather than -1.
            return 0;
        }
    }

    @Override
    public final int read() throws IOException
    {
        try
        {
            return wrapped.read();
        }
        catch (IOException e)
        {
            exception = e;
            return -1;
        }
    }

    public final void release()
    {
        wrapped = null;
        exception = null;
        synchronized (POOL)
        {
            POOL.offer(this);
        }
    }
}
