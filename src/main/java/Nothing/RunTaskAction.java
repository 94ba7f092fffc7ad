package Nothing;

final class RunTaskAction implements Action {
   private Task target;

   RunTaskAction(Task target) {
      this.target = target;
   }

   /**
    * Calls run on the task directly.
    */
   public final void execute() {
      this.target.run();
   }
}
