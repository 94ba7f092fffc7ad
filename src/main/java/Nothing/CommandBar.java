package Nothing;

import Nothing.main.GameCanvas;

/**
 * The bar under the chat line: together with the half soft-key gap it lifts the chat line
 * clear of the soft-key labels.
 */
public final class CommandBar {
    public static int height = GameCanvas.softKeyHeight / 2;
}
