package Nothing;

final class MakeFriendAction implements Action {

    MakeFriendAction(oy m) {
        this.target = m;
    }
    
    public final void execute() {
        // The chat log is taken before the hj reset and the request, then handed back to lf
        // afterwards.
        ChatLogList chatLog = lf.a_2().b_3(lf.a_2().a_4);
        if (hj.b_2 != null) {
            hj.a_2();
            hj.g();
        } 
        cp.a().a(((jx)target).c, true);
        lf.a_2().a(chatLog);
        Nothing.main.f.b("Kết bạn với " + ((jx)target).a + ".");
    }
    private final oy target;
}
