package Nothing;

/**
 * The "Xóa" key of an InputField: removes the last character.
 */
final class DeleteCharAction implements Action {
    private final InputField field;

    DeleteCharAction(InputField field) {
        this.field = field;
    }

    public final void execute() {
        field.deleteLastChar();
    }
}
