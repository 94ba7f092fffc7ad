package Nothing;

import javax.microedition.lcdui.Image;

/**
 * Images of the map overlay: the cursor that bobs over the selected farm plot (entry "cursor" of
 * /main.av). It is read with a loader of its own, so a pack opened by the caller stays open.
 */
public final class Hud
{
	public static Image cursorImage;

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
