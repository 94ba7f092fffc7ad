/*
 * When executed, calls refresh on the held FarmField.
 */
package Nothing;

final class RefreshCommand implements Action
{
	private FarmField field;

	RefreshCommand(FarmField farmField)
	{
		field = farmField;
	}

	public final void execute()
	{
		field.refresh();
	}
}
