package unnamed;

/** Told of each message for a roster item: who sent it and its text. */
public interface ItemListener {
    /**
     * jid is the sender; ContactChat passes "me" for its own lines.
     */
    void onEvent(String jid, String text);
}
