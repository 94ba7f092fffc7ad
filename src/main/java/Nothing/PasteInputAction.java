/*
 * Submits the static GameCanvas.inputDialog field's text through the network sender, unless the
 * text is empty.
 */
package Nothing;

final class PasteInputAction implements Action {
	
    private InputDialog owner;
    
    PasteInputAction(InputDialog owner) {
    	this.owner = owner;
    }

    public final void execute() {
        String text;
        if ((text = Nothing.main.GameCanvas.inputDialog.field.getText()).equals("")) {
            return;
        }

        NetworkSender.getInstance().submitText(text);
    }
}
