/*
 * Selects a cell in a FarmField. If a column and row are saved, it first restores them and moves
 * the player and camera there. It then sets state 1 when the selection is below the limit, and 0
 * otherwise.
 */
package Nothing;

import Nothing.main.GameMidlet;

final class SelectCellCommand implements Action
{
	private FarmField field;
	private final int index;

	SelectCellCommand(FarmField farmField, int cell)
	{
		field = farmField;
		index = cell;
	}

	public final void execute()
	{    
		if (FarmField.getSavedColumn(field) != -1)
		{
			FarmField.setColumn(field, FarmField.getSavedColumn(field));
			FarmField.setRow(field, FarmField.getSavedRow(field));  
			GameMidlet.player.x = FarmField.getSavedColumn(field) * World.tileSize;
			GameMidlet.player.y = FarmField.getSavedRow(field) * World.tileSize;
			// Player coordinates are the tile position times tileSize, and the camera takes them
			// multiplied by the screen scale.
			Camera.getInstance().moveTo(GameMidlet.player.x * FarmBaseScreen.scale, GameMidlet.player.y * FarmBaseScreen.scale);
		}
		FarmField.setSelection(field, index);
		if (FarmField.getSelection(field) < FarmField.getSelectionLimit())
		{
			FarmField.setState(field, 1);
			return;
		}
		else
		{
			FarmField.setState(field, 0);
			return;
		}
	}
}
