/*
 * JVM unit tests, run without Robolectric, for the cache package's parts: the size-bounded LRU
 * cache, the stream wrappers ImageLoader stacks around a file, and the shared byte-array pool.
 * They read fields such as size and exception directly, so those fields must stay visible to this
 * package.
 */
package app.cache;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class CacheTest {

    @Test
    public void lruCacheEvictsLeastRecentlyUsedAndCountsSizes() {
        List<String> evicted = new ArrayList<>();
        LruCache<String, Integer> cache = new LruCache<String, Integer>(10) {
            @Override
            protected int getSize(Integer item) {
                return item;
            }

            @Override
            protected void onItemEvicted(String key, Integer item) {
                evicted.add(key);
            }
        };
        // Each entry weighs its own value, so a, b and c total 9 of 10. Reading a makes b the
        // least recently used, and adding d (12 > 10) evicts only b.
        cache.put("a", 3);
        cache.put("b", 3);
        cache.put("c", 3);
        cache.get("a");
        cache.put("d", 3);
        assertEquals(Arrays.asList("b"), evicted);
        assertNull(cache.get("b"));

        // An item as large as the whole capacity is reported as evicted at once and never stored,
        // while a, c and d stay.
        assertNull(cache.put("big", 10));
        assertEquals(Arrays.asList("b", "big"), evicted);
        assertNull(cache.get("big"));

        // Replacing a returns the old value 3, and the total becomes 1 + 3 + 3 = 7.
        assertEquals(Integer.valueOf(3), cache.put("a", 1));
        assertEquals(7, cache.size);
        // Adding e brings the total to exactly 10 with no eviction, so a total equal to the
        // capacity is allowed.
        cache.put("e", 3);
        assertEquals(2, evicted.size());
    }

    @Test
    public void markLimitedStreamCapsReadsAfterMarkUntilReset() throws IOException {
        MarkLimitedInputStream in = new MarkLimitedInputStream(new ByteArrayInputStream(new byte[20]));
        byte[] buffer = new byte[10];
        // After mark(4), reads stop at 4 bytes, and read and skip then report -1 with nothing
        // available until reset.
        in.mark(4);
        assertEquals(4, in.read(buffer, 0, 10));
        assertEquals(0, in.available());
        assertEquals(-1, in.read());
        assertEquals(-1, in.skip(3));
        in.reset();
        // reset lifts the cap and returns to the mark, so all 20 bytes are available again.
        assertEquals(20, in.available());
        assertEquals(10, in.read(buffer, 0, 10));
    }

    @Test
    public void limitedStreamThrowsWhenDataEndsBeforeLimit() throws IOException {
        // With a limit of 8 over 5 real bytes, available reports the 3 still owed by the limit,
        // and the next read throws because the data ended early.
        InputStream cut = LimitedInputStream.wrap(new ByteArrayInputStream(new byte[5]), 8);
        assertEquals(5, cut.read(new byte[8]));
        assertEquals(3, cut.available());
        assertThrows(IOException.class, cut::read);
    }

    @Test
    public void recyclingStreamTurnsErrorsIntoEndOfStream() throws IOException {
        IOException failure = new IOException("disk gone");
        RecyclingInputStream in = RecyclingInputStream.obtain(new InputStream() {
            @Override
            public int read() throws IOException {
                throw failure;
            }
        });
        // The read error becomes an end of stream, and the very same exception object is kept for
        // the caller to check.
        assertEquals(-1, in.read(new byte[4], 0, 4));
        assertSame(failure, in.exception);

        // release clears the recorded error so that the next user of the pooled wrapper starts
        // clean.
        in.release();
        assertNull(in.exception);
    }

    @Test
    public void byteArrayPoolKeepsAtMost32BuffersOfItsSize() {
        ByteArrayPool pool = ByteArrayPool.getInstance();
        // Buffers of any other size are refused, so only 64 KiB arrays are ever stored.
        assertFalse(pool.releaseBytes(new byte[100]));
        // fill the pool, whatever earlier users left in it, then take all of it out
        for (int i = 0; i < 40 && pool.releaseBytes(new byte[64 * 1024]); i++) {
        }
        // The pool now holds exactly 32 buffers, and taking 32 out empties it.
        byte[][] taken = new byte[32][];
        for (int i = 0; i < 32; i++) {
            taken[i] = pool.getBytes();
        }
        for (byte[] buffer : taken) {
            assertTrue(pool.releaseBytes(buffer));
        }
        // All 32 went back, so a 33rd buffer is refused.
        assertFalse(pool.releaseBytes(new byte[64 * 1024]));
    }
}
