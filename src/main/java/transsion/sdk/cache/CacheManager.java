/*
 * Holds two process-wide DiskCache instances, each rooted in its own subfolder of a base
 * directory. init must run before getZCache returns a non-null cache.
 */
package transsion.sdk.cache;

/**
 * 缓存工具类。
 *
 */
public class CacheManager {

    private static DiskCache coreCache;

    private static DiskCache zCache;

    /**
     * Idempotent: each cache is created only once. cacheDir must end with a separator, so
     * "/x/files/" gives "/x/files/core/" and "/x/files/zCache/".
     */
    public static void init(String cacheDir) {
        if (coreCache == null) {
            coreCache = new DiskCache(String.format("%s%s/", cacheDir, "core"));
        }
        if (zCache == null) {
            zCache = new DiskCache(String.format("%s%s/", cacheDir, "zCache"));
        }
    }


    public static DiskCache getZCache() {
        return zCache;
    }
}
