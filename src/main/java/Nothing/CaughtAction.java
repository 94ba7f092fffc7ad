package Nothing;

/**
 * After "Bạn đã bị bắt.": the caught visitor leaves the farm, and the steals still queued are
 * dropped.
 */
final class CaughtAction implements Action
{
	private final FarmScreen screen;

	CaughtAction(FarmScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		screen.onDestroy();
		NetworkSender.getInstance().sendAction(8); // and leaves, as "Thoát" does
	}
}
