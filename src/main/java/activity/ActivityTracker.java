/*
 * Keeps a record of the app's activities from lifecycle callbacks. Each created activity is added
 * to two shared static collections, and each destroyed one is removed from both. All other
 * callbacks do nothing.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
   /**
    * Insertion order follows creation order, because LinkedHashMap iterates by insertion.
    */
   public static final Map<Activity, RunningActivity> runningActivityInfoMap = new LinkedHashMap<>();
   public static final List<Activity> activityStack = new ArrayList<>();

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Read in creation order, so the last entry is the most recently created activity that is
      // still alive.
      activityStack.add(activity);
      // The title is read once, at creation; a null title becomes the string "null".
      runningActivityInfoMap.put(activity, new RunningActivity(
            activity.getComponentName().flattenToString(), String.valueOf(activity.getTitle())));
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      activityStack.remove(activity);
      runningActivityInfoMap.remove(activity);
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityStopped(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }
}
