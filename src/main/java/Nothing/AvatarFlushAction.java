/*
 * Action that, when run, activates the shared AvatarSettings instance.
 */
package Nothing;

final class AvatarFlushAction implements Action {

    public final void execute() {
        AvatarSettings.getInstance().activate();
    }
}
