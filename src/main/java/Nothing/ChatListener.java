/*
 * Callback that receives a chat text; ChatScreen stores one when input opens.
 */
package Nothing;

public interface ChatListener
{
	public abstract void onMessage(String text);
}
