package Nothing;

/** A row of the bank's top-up list: its text and where choosing it goes (an sms: or http: address). */
public final class ListEntry {
    public String text = "";
    public String target;

    public ListEntry(String text, String target) {
        this.text = text;
        this.target = target;
    }
}
