package Nothing;

final class PlantOnPlotCommand implements Action
{
	private SlotSelectAction screen;
	private final FarmObject crop;

	PlantOnPlotCommand(SlotSelectAction slotselectaction, FarmObject obj)
	{
		screen = slotselectaction;
		crop = obj;
	}

	public final void execute()
	{    
		// Does nothing while the target spot is blocked.
		if (FarmField.isBlocked(screen.field, ImageUtil.getObjectImage(crop.id)))
			return;
	
		// Moves the selected object from its old x, y to the cursor with the crop's orientation.
		// All move, selection and placing state is then cleared.
		GameService.getInstance().moveObject(FarmField.getSelectedObject(screen.field).id, FarmField.getSelectedObject(screen.field).x, FarmField.getSelectedObject(screen.field).y, FarmField.getCursorX(screen.field), FarmField.getCursorY(screen.field), crop.orientation);
		FarmField.setMoving(screen.field, false);
		FarmField.setMovingIndex(screen.field, -1);
		FarmField.setSelection(screen.field, -1);
		FarmField.setPlacing(screen.field, false);
		FarmField.place(crop);
		// The count rises only for counted objects.
		if (FarmField.isCounted(crop))
			crop.count++;  
    
		SoundPlayer.play(SoundPlayer.placeSound);
		FarmField.reset(screen.field);
	}
}
