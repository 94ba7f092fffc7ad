/*
 * Lets a Runnable serve as an Action by calling run synchronously on the calling thread.
 */
package Nothing;

final class RunTaskAction implements Action {
   private Runnable target;

   RunTaskAction(Runnable target) {
      this.target = target;
   }

   public final void execute() {
      this.target.run();
   }
}
