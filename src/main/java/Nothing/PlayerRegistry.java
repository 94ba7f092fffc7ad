package Nothing;

import java.util.Hashtable;

/**
 * The players the client knows, by character id. The message handler adds each player it is told
 * about (friends, farm owners, table players); the local player is always known.
 */
public final class PlayerRegistry
{
	private static Hashtable players = new Hashtable();

	public static void add(PlayerInfo info)
	{
		players.put(new Integer(info.charId), info);
	}

	public static void remove(int charId)
	{
		players.remove(new Integer(charId));
	}

	/** The player with this character id, or null when unknown. */
	public static PlayerInfo find(int charId)
	{
		Object local = Nothing.main.GameMidlet.player;
		if (local instanceof PlayerInfo && ((PlayerInfo) local).charId == charId)
			return (PlayerInfo) local;
		return (PlayerInfo) players.get(new Integer(charId));
	}

	/** Sets the name of a known player when the server answers a name request. */
	public static void setName(int accountId, String name)
	{
		java.util.Enumeration e = players.elements();
		while (e.hasMoreElements())
		{
			PlayerInfo info = (PlayerInfo) e.nextElement();
			if (info.accountId == accountId)
				info.name = name;
		}
	}
}
