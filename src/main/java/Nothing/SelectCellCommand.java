package Nothing;

import Nothing.main.GameMidlet;

final class SelectCellCommand implements Action
{
	private FarmField world;
	private final int index;

	SelectCellCommand(FarmField farmField, int i)
	{
		world = farmField;
		index = i;
	}

	public final void execute()
	{    
		// -1 means no saved cell. Otherwise the cursor is restored and the view moves 24 px per
		// cell, so column 3 gives 72 before scaling.
		if (FarmField.getSavedColumn(world) != -1)
		{
			FarmField.setColumn(world, FarmField.getSavedColumn(world));
			FarmField.setRow(world, FarmField.getSavedRow(world));  
			GameMidlet.player.x = FarmField.getSavedColumn(world) * World.tileSize;
			GameMidlet.player.y = FarmField.getSavedRow(world) * World.tileSize;
			Camera.getInstance().moveTo(GameMidlet.player.x * FarmBaseScreen.scale, GameMidlet.player.y * FarmBaseScreen.scale);
		}
		FarmField.setSelection(world, index);
		// State 1 applies below the selection limit; otherwise state 0.
		if (FarmField.getSelection(world) < FarmField.getSelectionLimit())
		{
			FarmField.setState(world, 1);
			return;
		}
		else
		{
			FarmField.setState(world, 0);
			return;
		}
	}
}
