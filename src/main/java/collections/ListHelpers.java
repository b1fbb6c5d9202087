/*
 * Copies any iterable into a new ArrayList in iteration order, and reads a list's last element.
 */
package collections;

import java.util.ArrayList;
import java.util.List;

public final class ListHelpers {
   public static <T> List<T> toList(Iterable<T> iterable) {
      List<T> list = new ArrayList<>();
      for (T item : iterable) {
         list.add(item);
      }
      return list;
   }

   public static <T> T lastOrNull(List<T> list) {
      // Returns null both for an empty list and for a null last element.
      return list.isEmpty() ? null : list.get(list.size() - 1);
   }
}
