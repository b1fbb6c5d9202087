/*
 * Holds an activity's flattened component name and its title, both fixed at construction.
 */
package activity;

public final class RunningActivity {

   public RunningActivity(String componentName, String label) {
      this.componentName = componentName;
      this.label = label;
   }

   public final String componentName;
   public final String label;
}
