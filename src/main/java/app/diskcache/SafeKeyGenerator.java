/*
 * Turns a CacheKey into a hex SHA-256 string built from the key's own digest input, memoizing up
 * to 1000 results in an LRU map.
 */
package app.diskcache;

import app.key.CacheKey;
import app.util.LruCache;
import app.util.Util;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SafeKeyGenerator {
    public final LruCache<CacheKey, String> cache = new LruCache<>(1000);

    public SafeKeyGenerator() {
    }

    public final String getSafeKey(CacheKey key) {
        String safeKey;
        // The lock covers only the lookup and the insert, so two threads that miss together may
        // both hash the same key; both reach the same string, and the second put overwrites the
        // first.
        synchronized (cache) {
            safeKey = cache.map.get(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDigest(messageDigest);
                safeKey = Util.toHex(messageDigest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (cache) {
                cache.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
