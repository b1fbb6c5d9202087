// Stand-in for the protector's hidden class initialisers, whose native library is not part of this
// project. They do nothing.
package yj_dcc_loader_aj.hidden;

public final class Hidden0 {
   public static void special_clinit_0_20(Class<?> type) {
   }

   public static void special_clinit_1_20(Class<?> type) {
   }

   public static void special_clinit_2_20(Class<?> type) {
   }

   public static void special_clinit_3_20(Class<?> type) {
   }

   public static void special_clinit_4_10(Class<?> type) {
   }
}
