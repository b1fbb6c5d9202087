/*
 * A Rhino function object whose call is native; its static initialiser passes index 3 to the
 * loader's registration call before use.
 */
package org.mozilla.javascript;

import yj_dcc_loader_aj.Loader;
import yj_dcc_loader_aj.hidden.Hidden0;

class Encrypt_YjV3$Protect$4 extends BaseFunction {
   static {
      Loader.registerNativesForClass(3, Encrypt_YjV3$Protect$4.class);
      Hidden0.special_clinit_3_20(Encrypt_YjV3$Protect$4.class);
   }

   @Override
   public native Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args);
}
