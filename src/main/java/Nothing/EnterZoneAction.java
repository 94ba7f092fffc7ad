/*
 * Sends a join request for the zone that matches the city map's selected entry, then shows a
 * loading message naming that entry.
 */
package Nothing;

final class EnterZoneAction implements Action {
   private CityMapScreen target;

   EnterZoneAction(CityMapScreen target) {
      this.target = target;
   }

   public final void execute() {
      // Entry 0 joins zone 11, entries 1 to 5 share zone 9 and entry 6 joins zone 10. Other
      // indices send nothing but still show the loading text.
      switch(this.target.selectedIndex) {
      case 0:
         NetworkSender.getInstance().joinZone(11);
         break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         NetworkSender.getInstance().joinZone(9);
         break;
      case 6:
         NetworkSender.getInstance().joinZone(10);
      }

      Nothing.main.GameCanvas.showLoading("Đang vào " + Texts.zoneNames[this.target.selectedIndex] + "...");
   }
}
