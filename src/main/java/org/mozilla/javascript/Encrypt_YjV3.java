/*
 * Declares static native methods on a subclass of Rhino's Icode, plus a nested Protect class with
 * more natives, including one that takes a context, a scope and a source string and returns a
 * Script. The outer class and Protect each run their own static initialiser to bind native code. A
 * class must therefore initialise successfully before any of its methods is called; otherwise the
 * calls fail with UnsatisfiedLinkError.
 */
package org.mozilla.javascript;

import yj_dcc_loader_aj.Loader;
import yj_dcc_loader_aj.NativeUtil;
import yj_dcc_loader_aj.hidden.Hidden0;

public class Encrypt_YjV3 extends Icode {
   private static final int DELTA = -1640531527;

   // The method bodies live in native code and are bound when the class is initialised.
   static {
      NativeUtil.classesInit0(0);
   }

   public static native void lLLlLl(Context context, Object frame, int value, Object[] values, int position, String text, int[] codes);

   public static native String DDdd(String text);

   public static native int IiiII(int[] values, int value);

   static native void RrRr(InterpreterData[] dataArray);

   private static native int[] DdDdDdd(int[] values);

   private static native byte[] FKFK(byte[] bytes);

   private static native byte[] enenenie(int length);

   private static native int[] TotoTooo(byte[] bytes, boolean flag);

   private static native byte[] toByteArray(int[] values, boolean flag);

   private static native int ddddd(int[] values);

   public static native int addInt(int value, int[] values, int index);

   public static class Protect {
      public static String tag = "yjaq";

      static {
         // Protect binds its natives under index 4, separately from the outer class's classesInit0
         // call, so using Protect triggers its own initialisation.
         Loader.registerNativesForClass(4, Protect.class);
         Hidden0.special_clinit_4_10(Protect.class);
      }

      public static native Script deserializeAndExec(Context context, Scriptable scope, String source);

      public static native void iiIii(String text);

      public static native void IIIii();

      public static native void IiiiI();

      public static native void Iiiii();

      private static native void operate(Context context, Scriptable scope);

      private static native int XXXX(int first, int second, int third, int fourth, int fifth);

      static native int _$$Nest$smXXXX(int first, int second, int third, int fourth, int fifth);
   }
}
