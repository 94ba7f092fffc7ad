/*
 * Executing it only asks the city map screen to build its settings menu.
 */
package Nothing;

final class ForwardTaskAction implements Action {
   private CityMapScreen target;

   ForwardTaskAction(CityMapScreen target) {
      this.target = target;
   }

   public final void execute() {
      this.target.buildSettingsMenu();
   }
}
