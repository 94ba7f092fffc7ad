package Nothing;

final class ToggleStateCommand implements Action
{
	private FarmField field;
	private final FarmObject cell;

	ToggleStateCommand(FarmField farmField, FarmObject obj)
	{
		field = farmField;
		cell = obj;
	}

	public final void execute()
	{    
		// Flips orientation between 0 and 2; any other value becomes 0.
		if(cell.orientation == 0)
			cell.orientation = 2;
		else
			cell.orientation = 0;
			
		// From and to are the same cell, so only the orientation changes.
		NetworkSender.getInstance().moveObject(cell.id, FarmField.getCursorX(field), FarmField.getCursorY(field), FarmField.getCursorX(field), FarmField.getCursorY(field), cell.orientation);
	}
}
