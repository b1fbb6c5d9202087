/*
 * Looks up the default SharedPreferences of the LormeRex Context on each call. It works only after
 * that Context has been set.
 */
package com.stardust.lormerex.core.pref;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.stardust.lormerex.LormeRex;

public final class Pref {
   public static final Pref INSTANCE = new Pref();

   private Pref() {
   }

   public SharedPreferences get() {
      return PreferenceManager.getDefaultSharedPreferences(LormeRex.getInstance().getContext());
   }
}
