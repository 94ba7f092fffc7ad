/*
 * Sends a delete-friend request carrying the held Friend's id.
 */
package Nothing;

final class DeleteFriendCommand implements Action
{
	private final Friend friend;

	DeleteFriendCommand(Friend friend)
	{
		this.friend = friend;
	}

	public final void execute()
	{
		NetworkSender.getInstance().deleteFriend(friend.id);
	}
}
