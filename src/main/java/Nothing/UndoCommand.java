/*
 * Runs FarmField.undo on the held field.
 */
package Nothing;

final class UndoCommand implements Action
{
	private FarmField field;

	UndoCommand(FarmField farmField)
	{
		field = farmField;
	}

	public final void execute()
	{
		FarmField.undo(field);
	}
}
