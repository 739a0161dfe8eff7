/*
 * Singleton cache key that feeds no bytes into the digest, leaving it unchanged for whatever else
 * is hashed.
 */
package app.crypto;

import app.key.CacheKey;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public final class EmptyKey implements CacheKey
{
    private static final EmptyKey INSTANCE = new EmptyKey();

    public static EmptyKey getInstance()
    {
        return INSTANCE;
    }

    private EmptyKey()
    {

    }

    @Override
    public final void updateDigest(MessageDigest digest) throws UnsupportedEncodingException
    {

    }
}
