/*
 * Shows one contact's conversation and sends typed text to that contact's jid, echoing it in the
 * log.
 */
package unnamed;

import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;

import com.sydavan.SydavanME;
import com.sydavan.api.RosterItem;

/** The chat with one roster item: the messages both ways, and a field to type the next. */
public class ContactChat extends Panel implements ItemListener, CommandListener, Listable {
    private final RosterItem item;
    private final Label log = new Label("");
    private final StringBuffer history = new StringBuffer();
    private final TextInput input = new TextInput();
    private final Button sendButton = new Button("Send");
    private final List contextMenu = new List();

    public ContactChat(RosterItem item) {
        this.item = item;
        // Registering as the item's listener routes messages for that item here.
        item.listener = this;
        a(new BorderLayout());
        a("North", log);
        a("Center", input);
        a("South", sendButton);
        sendButton.a(this);
        contextMenu.a(this);
        contextMenu.a("Cancel");
    }

    /**
     * Synchronized so concurrent callers can't interleave lines in history; the log shows the
     * whole history each time.
     */
    public final synchronized void onEvent(String jid, String text) {
        history.append(jid).append(": ").append(text).append('\n');
        log.setText(history.toString());
    }

    public void actionPerformed(ActionEvent ev) {
        // Any choice in the context menu, Cancel included, only returns; everything else is for
        // the send button.
        if (SydavanME.parseContextCommand(ev, contextMenu) != null) return;
        String text = input.text;
        // Empty text sends nothing; otherwise it is sent, echoed as "me: ..." and cleared.
        if (ev.getSource() == sendButton && text.length() > 0) {
            SydavanME.xmpp.sendMessage(item.jid, text);
            onEvent("me", text);
            input.clear();
        }
    }

    public final List getContextMenu() {
        return contextMenu;
    }

    public final void activate() {
    }
}
