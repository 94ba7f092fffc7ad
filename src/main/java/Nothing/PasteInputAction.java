package Nothing;

final class PasteInputAction implements Action {
	
    private InputScreen owner;
    
    PasteInputAction(InputScreen owner) {
    	this.owner = owner;
    }

    public final void execute() {
        String text;
        // Only exactly empty text is ignored; whitespace-only text is still submitted.
        if ((text = main.canvas.inputDialog.field.getText()).equals("")) {
            return;
        }

        TextSubmitter.submit(text);
    }
}
