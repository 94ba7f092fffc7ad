package Nothing;

/**
 * An animal of a kind kept in groups: every member of a type shares the groupId of the first one
 * (its charId), set by FarmScreen.refreshAnimals.
 */
public final class GroupedLivestock extends Livestock
{
	public int groupId;

	public GroupedLivestock(int charId, int typeId)
	{
		super(charId, typeId);
	}
}
