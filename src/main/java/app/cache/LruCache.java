/*
 * Size-bounded cache that evicts least recently used entries once the summed item sizes exceed
 * maxSize. The LinkedHashMap keeps access order, so get and put move an entry to the end and the
 * iterator's first entry is the eviction candidate. Subclasses override getSize and onItemEvicted.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y>
{
    private final LinkedHashMap<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75F, true);
    private final int initialMaxSize;
    protected int size = 0;
    private int maxSize;

    public LruCache(int size)
    {
        initialMaxSize = size;
        maxSize = size;
    }

    public final Y get(T key)
    {
        return map.get(key);
    }

    public final Y put(T key, Y item)
    {
        int itemSize = getSize(item);
        // An item at least as large as the whole cache goes straight to onItemEvicted and is never
        // stored, and any existing entry for the key stays.
        if (itemSize >= maxSize)
        {
            onItemEvicted(key, item);
            return null;
        }
        else
        {
            Y result = map.put(key, item);
            if (item != null)
            {
                size += getSize(item);
            }

            if (result != null)
            {
                size -= getSize(result);
            }

            // With the default size of 1 per item and maxSize 3, a fourth put removes the entry
            // touched longest ago.
            trimToSize(maxSize);

            return result;
        }
    }

    public final Y remove(T key)
    {
        Y value = map.remove(key);
        if (value != null)
        {
            size -= getSize(value);
        }

        return value;
    }

    public final void clear()
    {
        // Empties the cache through trimToSize, so onItemEvicted runs for each entry it removes.
        trimToSize(0);
    }

    protected final void trimToSize(int size)
    {
        Y last;
        while (this.size > size)
        {
            Map.Entry<T, Y> toRemove = map.entrySet().iterator().next();

            last = toRemove.getValue();
            this.size -= getSize(last);

            T key = toRemove.getKey();
            map.remove(key);
            onItemEvicted(key, last);
        }

    }

    protected int getSize(Y item)
    {
        return 1;
    }

    protected void onItemEvicted(T key, Y item)
    {

    }

}
