/*
 * Returns a Collection's own size, and 10 for any other Iterable, which it doesn't count.
 */
package collections;

import java.util.Collection;

public final class IterableHelpers {
   public static int sizeOrDefault(Iterable iterable) {
      return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
   }
}
