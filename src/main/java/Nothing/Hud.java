package Nothing;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The farm's overlay: the cursor that bobs over the selected farm plot (entry "cursor" of
 * /main.av; read with a loader of its own, so a pack opened by the caller stays open), and the
 * menu button, the first row of the farm's "Menu": the shop, the storage, on the player's own farm
 * the placement editor ("Trang trí": PlotPanel over the objects of message 46), and the social menu.
 */
public final class Hud implements Action
{
	public static Image cursorImage;
	private static Hud instance;
	public Button menuButton = new Button("Nông trại", this);

	public static Hud getInstance()
	{
		if (instance == null)
			instance = new Hud();
		return instance;
	}

	public final void execute()
	{
		Vector rows = new Vector();
		rows.addElement(new Button("Cửa hàng", new ShopAction(false)));
		rows.addElement(new Button("Kho hàng", new ShopAction(true)));
		if (FarmScreen.ownerId == Nothing.main.GameMidlet.player.charId)
			rows.addElement(new Button("Trang trí", new DecorateAction()));
		rows.addElement(SocialMenu.command);
		Nothing.main.GameCanvas.popupMenu.showList(rows, 0);
	}

	/** Opens the farm shop, or the storage view. */
	static final class ShopAction implements Action
	{
		private final boolean storage;

		ShopAction(boolean storage)
		{
			this.storage = storage;
		}

		public final void execute()
		{
			if (storage)
				FarmScreen.getInstance().processStorage();
			else
				FarmScreen.getInstance().showMainMenu();
		}
	}

	/** Opens the placement editor on the player's objects. */
	static final class DecorateAction implements Action
	{
		public final void execute()
		{
			new PlotPanel(new FarmField(), FarmField.owned);
		}
	}

	static
	{
		try
		{
			byte[] png = new PackedImageLoader(Texts.resourcePath() + "/main.av").getBytes("cursor.png");
			if (png != null)
				cursorImage = Image.createImage(png, 0, png.length);
		} catch (Exception e)
		{
			cursorImage = null;
		}
		if (cursorImage == null)
			cursorImage = Image.createImage(1, 1);
	}
}
