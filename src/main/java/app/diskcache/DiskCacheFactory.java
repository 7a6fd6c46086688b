/*
 * Resolves the app cache directory, optionally under a named subdirectory, and makes sure it
 * exists. It then returns one process-wide DiskCacheWrapper limited to 250 MB, or null when no
 * usable directory is available.
 */
package app.diskcache;

import java.io.File;

public class DiskCacheFactory implements CacheFileProvider.CacheKeyMarker {
    public final int maxSize;
    public final DirectorySource provider;
    
    public DiskCacheFactory(CacheDirSource provider) {
        // 250 MB
        this.maxSize = 250*1024*1024;
        this.provider = provider;
    }
    
    public final DiskCacheWrapper getDiskCache() {
        // provider must be a CacheDirSource at runtime, or this cast fails.
        File cacheDir = ((CacheDirSource) provider).context.getCacheDir();
        if(cacheDir == null) {
            cacheDir = null;
        } else {
            String subPath = ((CacheDirSource) provider).directoryName;
            cacheDir = subPath != null ? new File(cacheDir, subPath) : cacheDir;
        }
        if(cacheDir == null) return null;
        // mkdirs returns false for a directory that already exists, so an existing directory still
        // counts as usable.
        if (!(cacheDir.mkdirs() || (cacheDir.exists() && cacheDir.isDirectory()))) return null;
        int size = maxSize;
        DiskCacheWrapper cache;
        // One shared instance for the whole process
        synchronized (DiskCacheWrapper.class) {
            // Only the first successful call sets the directory and size; later calls get that
            // same instance whatever their directory.
            if (DiskCacheWrapper.instance == null) {
                DiskCacheWrapper.instance = new DiskCacheWrapper(cacheDir, size);
            }
            cache = DiskCacheWrapper.instance;
        }
        return cache;
    }
    
    public interface DirectorySource {
    }
}
