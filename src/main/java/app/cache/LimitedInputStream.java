/*
 * Wraps a stream expected to hold exactly limit bytes. It counts what the read methods return and
 * throws an IOException if end of stream arrives before that many bytes were counted. Reads beyond
 * the limit are not cut off; only an early end is detected.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream
{
    private final long limit;
    private int bytesRead;

    public static InputStream wrap(InputStream wrapped, long limit)
    {
        return new LimitedInputStream(wrapped, limit);
    }

    private LimitedInputStream(InputStream in, long limit)
    {
        super(in);
        this.limit = limit;
    }

    @Override
    public final synchronized int available() throws IOException
    {
        return (int)Math.max(limit - bytesRead, in.available());
    }

    @Override
    public final synchronized int read() throws IOException
    {
        return onBytesRead(super.read());
    }

    @Override
    public final int read(byte[] buffer) throws IOException
    {
        // Routed through the three-argument read so the bytes are counted once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        return onBytesRead(super.read(buffer, byteOffset, byteCount));
    }


    private int onBytesRead(int read) throws IOException
    {
        // For limit 100 and a stream ending after 60 bytes, the -1 here raises "expected: 100, but
        // read: 60"; reaching end of stream after the full count simply returns -1.
        if (read < 0)
        {
            if (limit - bytesRead > 0)
            {
                throw new IOException("Failed to read all expected data" + ", expected: " + limit + ", but read: " + bytesRead);
            }
        }
        else
        {
            bytesRead += read;
        }

        return read;
    }
}
