/*
 * Parcelable record of one execution: its source path, its config Bundle and its id. writeToParcel
 * and CREATOR both use the order string, Bundle, int. Changing one side without the other misreads
 * every later field.
 */
package com.stardust.lormerex.execution;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ScriptExecutionInfo implements Parcelable {

   public ScriptExecutionInfo(String source, Bundle config, int id) {
      this.source = source;
      this.config = config;
      this.id = id;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(source);
      dest.writeBundle(config);
      dest.writeInt(id);
   }

   public static final Creator<ScriptExecutionInfo> CREATOR = new Creator<ScriptExecutionInfo>() {
      @Override
      public ScriptExecutionInfo createFromParcel(Parcel in) {
         // The class's own loader is used to unparcel the Bundle's contents.
         return new ScriptExecutionInfo(in.readString(),
               in.readBundle(ScriptExecutionInfo.class.getClassLoader()), in.readInt());
      }

      @Override
      public ScriptExecutionInfo[] newArray(int size) {
         return new ScriptExecutionInfo[size];
      }
   };

   public final String source;
   public final Bundle config;
   public final int id;
}
