/*
 * Declares storing, looking up and deleting cache files by CacheKey, with writes delegated to a
 * DiskWrite.Writer.
 */
package app.diskcache;

import app.engine.DiskWrite;
import app.key.CacheKey;
import java.io.File;

public interface CacheFileProvider {
    interface CacheKeyMarker {
    }
    
    void putCacheFile(CacheKey key, DiskWrite.Writer writer);
    
    File getCacheFile(CacheKey key);
    
    void deleteCacheFile(CacheKey key);
    
}
