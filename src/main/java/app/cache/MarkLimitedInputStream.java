/*
 * Keeps reads within the limit passed to mark so the mark stays valid for reset. After mark(n),
 * read and skip are clamped to what is left of n, and once nothing is left they report end of
 * stream (-1) even if the wrapped stream has more. reset clears the limit.
 */
package app.cache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MarkLimitedInputStream extends FilterInputStream
{
    /**
     * Integer.MIN_VALUE means no mark is active, and reads then pass through unchanged.
     */
    private int markLimit = Integer.MIN_VALUE;

    public MarkLimitedInputStream(InputStream in)
    {
        super(in);
    }

    @Override
    public final void mark(int readlimit)
    {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public final int read() throws IOException
    {
        final long maxRead = getAllowedBytes(1);
        if (maxRead == -1)
        {
            return -1;
        }

        final int result = super.read();

        updateMarkLimit(1);

        return result;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException
    {
        final long maxRead = getAllowedBytes(byteCount);
        if (maxRead == -1)
        {
            return -1;
        }

        // After mark(10), read(buf, 0, 16) asks the wrapped stream for at most 10 bytes; if all 10
        // come back the limit reaches 0 and the next read returns -1.
        final int result = super.read(buffer, byteOffset, (int)maxRead);

        updateMarkLimit(result);

        return result;
    }

    @Override
    public final void reset() throws IOException
    {
        super.reset();

        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long byteCount) throws IOException
    {
        final long maxRead = getAllowedBytes(byteCount);
        if (maxRead == -1)
        {
            return -1;
        }

        final long result = super.skip(maxRead);

        updateMarkLimit(result);

        return result;
    }

    @Override
    public final int available() throws IOException
    {
        if (markLimit == Integer.MIN_VALUE)
        {
            return super.available();
        }
        else
        {
            return Math.min(markLimit, super.available());
        }
    }

    private long getAllowedBytes(long byteCount)
    {
        if (markLimit == 0)
        {
            return -1;
        }
        else if (markLimit != Integer.MIN_VALUE && byteCount > markLimit)
        {
            return markLimit;
        }
        else
        {
            return byteCount;
        }
    }

    private void updateMarkLimit(long byteCount)
    {
        // A -1 result for end of stream leaves the remaining count unchanged.
        if (markLimit != Integer.MIN_VALUE && byteCount != -1)
        {
            markLimit -= byteCount;
        }
    }
}
