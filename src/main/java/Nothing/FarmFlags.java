package Nothing;

/**
 * Farm state shared between the farm screen and the message handler. stealing is set while a
 * visitor takes produce; delayCount > 0 makes steals wait in a queue until the farm is left.
 */
public final class FarmFlags
{
	public static boolean stealing;
	public static boolean refreshed;
	public static int delayCount;
	public static int selectedFeedId = -1;
}
