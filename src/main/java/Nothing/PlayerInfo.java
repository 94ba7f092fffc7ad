package Nothing;

/**
 * Another player known to the client (a farm owner, a table opponent): a character with a name.
 * The name may be unknown at first; loadName asks the server, and the reply fills it in.
 */
public class PlayerInfo extends GameCharacter
{
	public String name;

	/** Asks the server for the name of the given account; the reply sets name. */
	public final void loadName(int accountId)
	{
		NetworkSender.getInstance().requestPlayerName(accountId);
	}
}
