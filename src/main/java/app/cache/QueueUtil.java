/*
 * Static factory for array-backed FIFO queues; the private constructor keeps the class from being
 * instantiated.
 */
package app.cache;

import java.util.ArrayDeque;
import java.util.Queue;

public final class QueueUtil
{
    private QueueUtil()
    {

    }

    /**
     * A new empty FIFO queue; the size is only a capacity hint. Callers synchronize on it.
     */
    public static <T> Queue<T> createQueue(int size)
    {
        return new ArrayDeque<T>(size);
    }
}
