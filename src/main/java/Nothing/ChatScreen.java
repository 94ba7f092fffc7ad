/*
 * Singleton chat overlay with one unbordered input field placed above the command bar. Keys reach
 * the field only while chatOpen is set. openInput sets it once a first key leaves text in the
 * field and no dialog is showing. It clears again when the text becomes empty or the screen hides.
 */
package Nothing;

import javax.microedition.lcdui.Graphics;

public final class ChatScreen extends FarmBaseScreen
{
	public static ChatScreen instance;
	public static boolean chatOpen;
	public InputField inputField;
	public ChatListener listener;
	long lastMessageTime;

	protected ChatScreen()
	{
		leftCommand = new Button("Đóng", new CloseChatAction(this));
		centerCommand = new Button("Chat", new SubmitInputAction(this));
		rightCommand = new Button("Xóa", new ValidateInputAction(this));
		inputField = new InputField();
		inputField.bordered = false;
		inputField.setFocused(true);
		// layoutInput sets the width that the centring of x on the next line needs, so it must run
		// first.
		layoutInput();
		inputField.x = (Nothing.main.GameCanvas.width - inputField.width) / 2;
		inputField.init();
	}

	public final void layoutInput()
	{
		// The field sits above the command bar, with a 5 px gap plus half the soft-key height.
		inputField.y = Nothing.main.GameCanvas.height - CommandBar.height - inputField.height - 5 - Nothing.main.GameCanvas.softKeyHeight / 2;
		inputField.width = Nothing.main.GameCanvas.width - 10;
	}

	public final void onKey(int keyCode)
	{
		if (chatOpen)
			inputField.keyPressed(keyCode);
		// Because chat closes on empty text, deleting the last character ends chat mode.
		if (inputField.getText().equals(""))
			chatOpen = false;
	}

	public static ChatScreen getInstance()
	{
		if (instance == null)
			return instance = new ChatScreen();
		else
			return instance;
	}

	public final void openInput(int keyCode, ChatListener chatlistener)
	{
		if (Nothing.main.GameCanvas.dialog != null)
			return;
		inputField.keyPressed(keyCode);
		if (!inputField.getText().equals(""))
		{
			listener = chatlistener;
			chatOpen = true;
		}
	}

	public final void hide()
	{
		// The field is emptied here, so the next openInput starts from blank text.
		inputField.clear();
		chatOpen = false;
		super.hide();
	}

	public final void paint(Graphics g)
	{
		super.paint(g);
		inputField.paint(g);
	}

	static
	{
		chatOpen = false;
	}
}
