/*
 * Command callback with one no-argument execute method, held by buttons as their action.
 */
package Nothing;

public interface Action
{
	public abstract void execute();
}
