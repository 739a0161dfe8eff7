/*
 * Keys feed their identifying content into a MessageDigest; encoding text may fail, so the
 * exception is declared.
 */
package app.key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A key that identifies cached data by what it adds to a digest.
 */
public interface CacheKey
{
    void updateDigest(MessageDigest digest) throws UnsupportedEncodingException;
}
