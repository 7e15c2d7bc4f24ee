/*
 * Static Redis cache that looks up the RedisTemplate bean on every call. Keys are namespaced by
 * joining prefix and key with "#", so prefix user and key 42 give user#42. It works only once
 * SpringContext has received the application context.
 */
package cn.nornerio.core.cache;

import cn.nornerio.core.common.SpringContext;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

/**
 * Redis 缓存，键为 prefix + "#" + key
 */
public class CacheManager {

    public static Object get(String prefix, String key) {
        return template().opsForValue().get(cacheKey(prefix, key));
    }

    public static void put(String prefix, String key, Object value) {
        template().opsForValue().set(cacheKey(prefix, key), value);
    }

    /**
     * @param time 过期秒数，为空或不大于 0 时不过期
     */
    public static void put(String prefix, String key, Object value, Integer time) {
        // A null or non-positive time stores the value with no expiry, so 0 means "keep forever",
        // not "expire at once".
        if (time == null || time <= 0) {
            put(prefix, key, value);
        } else {
            template().opsForValue().set(cacheKey(prefix, key), value, time, TimeUnit.SECONDS);
        }
    }

    public static void remove(String prefix, String key) {
        template().delete(cacheKey(prefix, key));
    }

    private static String cacheKey(String prefix, String key) {
        return prefix + "#" + key;
    }

    @SuppressWarnings("unchecked")
    private static RedisTemplate<String, Object> template() {
        // The bean is looked up by its raw type, so the context must hold a single RedisTemplate
        // or mark one as primary; RedisConfig marks its bean primary.
        return SpringContext.getBean(RedisTemplate.class);
    }
}
