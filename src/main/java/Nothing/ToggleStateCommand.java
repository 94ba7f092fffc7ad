/*
 * Flips the object's orientation between 0 and 2; any value other than 0 becomes 0. It then sends
 * a move with the cursor as both the old and new position, so only the orientation changes.
 */
package Nothing;

final class ToggleStateCommand implements Action
{
	private FarmField field;
	private final FarmObject object;

	ToggleStateCommand(FarmField farmField, FarmObject obj)
	{
		field = farmField;
		object = obj;
	}

	public final void execute()
	{    
		if(object.orientation == 0)
			object.orientation = 2;
		else
			object.orientation = 0;
			
		NetworkSender.getInstance().moveObject(object.id, FarmField.getCursorX(field), FarmField.getCursorY(field), FarmField.getCursorX(field), FarmField.getCursorY(field), object.orientation);
	}
}
