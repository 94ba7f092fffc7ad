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
		if (FarmField.isBlocked(screen.panel.field, ImageUtil.getObjectImage(crop.id)))
			return;
	
		// Moves the selected object from its old x, y to the cursor with the crop's orientation.
		// All move, selection and placing state is then cleared.
		NetworkSender.getInstance().moveObject(FarmField.getSelectedObject(screen.panel.field).id, FarmField.getSelectedObject(screen.panel.field).x, FarmField.getSelectedObject(screen.panel.field).y, FarmField.getCursorX(screen.panel.field), FarmField.getCursorY(screen.panel.field), crop.orientation);
		FarmField.setMoving(screen.panel.field, false);
		FarmField.setMovingIndex(screen.panel.field, -1);
		FarmField.setSelection(screen.panel.field, -1);
		FarmField.setPlacing(screen.panel.field, false);
		FarmField.place(crop);
		// The count rises only for counted objects.
		if (FarmField.isCounted(crop))
			crop.count++;  
    
		SoundPlayer.getInstance().play(SoundPlayer.placeSound, 1);
		FarmField.reset(screen.panel.field);
	}
}
