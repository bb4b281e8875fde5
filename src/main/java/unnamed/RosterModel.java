package unnamed;

import com.sydavan.api.Presence;
import com.sydavan.api.RosterItem;

import java.util.Vector;

/** What the connection calls on the roster. */
public interface RosterModel {
    /**
     * Called on the connection's reader thread, with updateItem once per entry in the server's
     * roster answer.
     */
    void updateItem(RosterItem item);

    void updatePresence(Presence p);

    /** A message with this text from this bare jid. */
    void updateStatus(String jid, String text);

    /** A ResourceInfo for each author of a Sydavan post. */
    void applyResources(Vector v);
}
