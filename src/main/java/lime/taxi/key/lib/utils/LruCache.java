/*
 * A size-capped map that drops the least recently accessed entry when a put exceeds maxSize, using
 * access-ordered LinkedHashMap.
 */
package lime.taxi.key.lib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<A, B> extends LinkedHashMap<A, B> {
   private final int maxSize;

   public LruCache(int maxSize) {
      super(maxSize + 1, 1, true);
      this.maxSize = maxSize;
   }

   protected boolean removeEldestEntry(Map.Entry<A,B> eldest) {
      return super.size() > maxSize;
   }
}
