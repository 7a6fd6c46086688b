/*
 * A size-bounded LRU cache of Resource values, each weighed by its own getSize, that hands a
 * submitted resource to the engine's recycler when a callback is set.
 */
package app.diskcache;

import app.engine.Engine;
import app.engine.Resource;
import app.engine.ResourceRecycler;
import app.key.CacheKey;
import app.util.LruCache;
import app.util.Util;

public final class DecodeQueue extends LruCache implements MemoryCache {
    public DecodeQueue(int maxSize) {
        super(maxSize);
    }
    
    @Override
    public final int getSize(Object object) {
        return ((Resource) object).getSize();
    }
    
    @Override
    public final void submit(Object key, Object value) {
        CacheKey aKey = (CacheKey) key;
        Resource aCacheResource = (Resource) value;
        // Without a callback the resource is left alone. If the recycler is already mid-recycle,
        // message 1 posts the resource to its handler for later, so recycle is never re-entered;
        // otherwise the flag brackets a direct recycle.
        if (callback != null) {
            Engine aEngineJob = (Engine) callback;
            Util.assertMainThread();
            ResourceRecycler aDecodeJobRunner = aEngineJob.recycler;
            Util.assertMainThread();
            if (aDecodeJobRunner.isRecycling) {
                aDecodeJobRunner.handler.obtainMessage(1, aCacheResource).sendToTarget();
            } else {
                aDecodeJobRunner.isRecycling = true;
                aCacheResource.recycle();
                aDecodeJobRunner.isRecycling = false;
            }
        }
    }
    
    public MemoryCache.RemovedListener callback;
    
}
