/*
 * A Rhino function object whose call is native; its static initialiser passes index 2 to the
 * loader's registration call before use.
 */
package org.mozilla.javascript;

import yj_dcc_loader_aj.Loader;
import yj_dcc_loader_aj.hidden.Hidden0;

class Encrypt_YjV3$Protect$3 extends BaseFunction {
   static {
      Loader.registerNativesForClass(2, Encrypt_YjV3$Protect$3.class);
      Hidden0.special_clinit_2_20(Encrypt_YjV3$Protect$3.class);
   }

   @Override
   public native Object call(Context context, Scriptable scope, Scriptable thisObj, Object[] args);
}
