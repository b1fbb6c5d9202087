/*
 * Parcelable request to run one script: the path of a JavaScript file, plus a config Bundle. It is
 * written as string then Bundle, and CREATOR reads it back in that order.
 */
package com.stardust.lormerex.execution;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ScriptExecutionTask implements Parcelable {

   public ScriptExecutionTask(String source, Bundle config) {
      this.source = source;
      this.config = config;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(source);
      dest.writeBundle(config);
   }

   public static final Creator<ScriptExecutionTask> CREATOR = new Creator<ScriptExecutionTask>() {
      @Override
      public ScriptExecutionTask createFromParcel(Parcel in) {
         return new ScriptExecutionTask(in.readString(), in.readBundle(ScriptExecutionTask.class.getClassLoader()));
      }

      @Override
      public ScriptExecutionTask[] newArray(int size) {
         return new ScriptExecutionTask[size];
      }
   };

   /**
    * A file path, which the engine opens with FileReader.
    */
   public final String source;
   /**
    * Kept with the execution and returned in listings; the engine doesn't read it.
    */
   public final Bundle config;
}
