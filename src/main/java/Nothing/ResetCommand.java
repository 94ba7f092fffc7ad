/*
 * Resets the held FarmField through the static FarmField.reset.
 */
package Nothing;

final class ResetCommand implements Action
{
	private FarmField field;

	ResetCommand(FarmField farmField)
	{
		field = farmField;
	}

	public final void execute()
	{
		FarmField.reset(field);
	}
}
