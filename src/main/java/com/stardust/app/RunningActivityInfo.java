/*
 * Parcelable snapshot of one running activity: its component name, its title and whether it is on
 * top. It is written as two strings then an int, and CREATOR reads the fields back in that same
 * order. Both sides must change together.
 */
package com.stardust.app;

import android.os.Parcel;
import android.os.Parcelable;

public final class RunningActivityInfo implements Parcelable {

   public RunningActivityInfo(String componentName, String label, boolean isTop) {
      this.componentName = componentName;
      this.label = label;
      this.isTop = isTop;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(componentName);
      dest.writeString(label);
      // A boolean travels as an int, 1 or 0; on reading, any nonzero value counts as true.
      dest.writeInt(isTop ? 1 : 0);
   }

   public static final Creator<RunningActivityInfo> CREATOR = new Creator<RunningActivityInfo>() {
      @Override
      public RunningActivityInfo createFromParcel(Parcel in) {
         // Java evaluates arguments left to right, so the reads match the write order.
         return new RunningActivityInfo(in.readString(), in.readString(), in.readInt() != 0);
      }

      @Override
      public RunningActivityInfo[] newArray(int size) {
         return new RunningActivityInfo[size];
      }
   };

   public final String componentName;
   public final String label;
   public final boolean isTop;
}
