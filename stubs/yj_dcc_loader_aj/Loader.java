// Stand-in for the protector's native loader, whose native library is not part of this project.
// It binds nothing: the natives of the classes that call it stay unbound.
package yj_dcc_loader_aj;

public final class Loader {
   public static void registerNativesForClass(int index, Class<?> type) {
   }
}
