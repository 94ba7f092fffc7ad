package Nothing;

final class SendRequestAction implements Action {

    SendRequestAction(int id, byte kind, int value) {
        this.id = id;
        this.kind = kind;
        this.value = value;
    }
    public final void execute() {
        // The key is id-kind-value, such as 5-2-30. The request is sent only when RequestLog.getInstance().contains
        // returns false for it.
        if(!RequestLog.getInstance().contains(id + "-" + kind + "-" + value)) {
            NetworkSender.getInstance().sendRequest(id, kind, value);
        }
    }
    private final int id;
    private final byte kind;
    private final int value;
}
