package ad.image.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 字符串缓存工具类
 */
public class ImageUrlCache {
    
    // 使用ConcurrentHashMap实现线程安全的缓存
    public static ConcurrentHashMap<String, String> urlCache =
            new ConcurrentHashMap<>();

}
