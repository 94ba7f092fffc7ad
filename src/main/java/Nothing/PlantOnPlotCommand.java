package Nothing;

final class PlantOnPlotCommand implements Action
{
	private SlotSelectAction selectAction;
	private final FarmObject object;

	PlantOnPlotCommand(SlotSelectAction slotselectaction, FarmObject obj)
	{
		selectAction = slotselectaction;
		object = obj;
	}

	public final void execute()
	{    
		// Does nothing while the target spot is blocked.
		if (FarmField.isBlocked(selectAction.panel.field, ImageUtil.getObjectImage(object.id)))
			return;
	
		// Moves the selected object from its old x, y to the cursor with the object's orientation.
		// All move, selection and placing state is then cleared.
		NetworkSender.getInstance().moveObject(FarmField.getSelectedObject(selectAction.panel.field).id, FarmField.getSelectedObject(selectAction.panel.field).x, FarmField.getSelectedObject(selectAction.panel.field).y, FarmField.getCursorX(selectAction.panel.field), FarmField.getCursorY(selectAction.panel.field), object.orientation);
		FarmField.setMoving(selectAction.panel.field, false);
		FarmField.setMovingIndex(selectAction.panel.field, -1);
		FarmField.setSelection(selectAction.panel.field, -1);
		FarmField.setPlacing(selectAction.panel.field, false);
		FarmField.place(object);
		// The count rises only for counted objects.
		if (FarmField.isCounted(object))
			object.count++;  
    
		SoundPlayer.getInstance().play(SoundPlayer.placeSound, 1);
		FarmField.reset(selectAction.panel.field);
	}
}
