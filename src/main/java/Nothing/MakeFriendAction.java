package Nothing;

final class MakeFriendAction implements Action {

    MakeFriendAction(PlayerInfo player) {
        this.target = player;
    }
    
    public final void execute() {
        // The chat log is taken before the RequestLog reset and the request, then handed back to ChatPanel
        // afterwards.
        ChatLogList chatLog = ChatPanel.getInstance().getTab(ChatPanel.getInstance().currentTab);
        if (RequestLog.sent != null) {
            RequestLog.getInstance();
            RequestLog.clear();
        } 
        NetworkSender.getInstance().addFriend(target.charId, true);
        ChatPanel.getInstance().selectTab(chatLog);
        Nothing.main.GameCanvas.showMessage("Kết bạn với " + target.name + ".");
    }
    private final PlayerInfo target;
}
