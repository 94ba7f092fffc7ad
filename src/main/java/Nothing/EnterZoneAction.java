package Nothing;

final class EnterZoneAction implements Action {
   private CityMapScreen target;

   EnterZoneAction(CityMapScreen target) {
      this.target = target;
   }

   public final void execute() {
      String prefix = "Đang vào ";
      // Index 0 joins zone 11, indices 1 to 5 join zone 9, and 6 joins zone 10. Other indices join
      // nothing but still show loading.
      switch(((BaseScreen)this.target).selectedIndex) {
      case 0:
         NetworkSender service = NetworkSender.getInstance();
         service.joinZone(11);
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

      Nothing.main.GameCanvas.showLoading(new StringBuffer(String.valueOf(prefix)).append(Texts.zoneNames[((BaseScreen)this.target).selectedIndex]).append("...").toString());
   }
}
