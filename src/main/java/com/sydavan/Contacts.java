/*
 * Keeps the roster as a list of RosterItem objects and routes every change through it: presence
 * updates, roster pushes, resource info and incoming messages find an item by JID, change it in
 * place, then call repositionItem so the order holds and the affected rows get a type-2 notice.
 * Only the change listeners are notified; the DataListeners registered here are stored but never
 * called in this class. Picking a contact opens its ContactChat, creating one when the item has
 * none. The context menu disconnects the shared XMPP connection before switching account or
 * quitting.
 */
package com.sydavan;

import com.sydavan.api.Presence;
import com.sydavan.api.RosterItem;
import com.sun.lwuit.List;
import com.sun.lwuit.DataListener;
import com.sun.lwuit.events.ActionEvent;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.CommandListener;
import unnamed.ContactChat;
import unnamed.ListListener;
import unnamed.Listable;
import unnamed.ModelListener;
import unnamed.ResourceInfo;
import unnamed.RosterCellRenderer;
import unnamed.RosterModel;

/**
 * Roster list model kept sorted by compareTo. Change listeners get type 1 after an insert and
 * type 2 after an item changes.
 */
public class Contacts extends List implements RosterModel, CommandListener, ListListener, Listable {
    private Vector listeners = new Vector();
    private Vector changeListeners = new Vector();
    private Vector items = new Vector();
    public int selected = 0;
    private List contextMenu;
    private SydavanME sydavan;

    public Contacts(SydavanME sydavan) {
        this.a((ListListener) this);
        a(new RosterCellRenderer());
        f(false);
        a((CommandListener) this);
        this.sydavan = sydavan;

        // The context menu is built once and returned by getContextMenu; its entries are matched
        // by exact text in actionPerformed.
        contextMenu = new List();
        contextMenu.a((CommandListener) this);
        contextMenu.a("Change account");
        contextMenu.a("Quit");
        contextMenu.a("Cancel");
    }

    public final void addChangeListener(ModelListener l) {
        changeListeners.addElement(l);
    }

    public final void removeChangeListener(ModelListener l) {
        changeListeners.removeElement(l);
    }

    public final void addDataListener(DataListener l) {
        listeners.addElement(l);
    }

    public final void removeDataListener(DataListener l) {
        listeners.removeElement(l);
    }

    private void fireContentChanged(int type, int index) {
        Enumeration itr = changeListeners.elements();
        while (itr.hasMoreElements()) {
            ModelListener l = (ModelListener) itr.nextElement();
            l.contentChanged(type, index);
        }
    }

    public final int getSize() {
        return items.size();
    }

    public final void setSelected(int index) {
        selected = index;
    }

    public final int getSelected() {
        return selected;
    }

    /**
     * Linear scan that inserts before the first item that compares strictly greater, so a new item
     * goes after any equal ones; with [A, C] and B, the loop stops at j = 1 and the result is [A,
     * B, C].
     */
    public final void addItem(Object item) {
        RosterItem r = (RosterItem) item;
        // insert before the first item that sorts after the new one
        int j = 0;
        while (j < items.size()) {
            if (r.compareTo(items.elementAt(j)) < 0) break;
            j++;
        }
        items.insertElementAt(item, j);
        fireContentChanged(1, j);
    }

    public final Object getItem(int index) {
        return items.elementAt(index);
    }

    public final int indexOfItem(RosterItem item) {
        return items.indexOf(item);
    }

    /**
     * Finds the item's sorted place among the others by skipping its own slot; j ends as an index
     * into the unchanged list. Example with [A, B, C] and index 1: if B still sorts before C, j =
     * 2 and j - 1 == index, so only row 1 is refreshed; if B now sorts after C, j = 3, the
     * decrement makes it 2, and the list becomes [A, C, B].
     */
    public final void repositionItem(int index) {
        RosterItem r = (RosterItem) items.elementAt(index);
        int j = 0;
        while (j < items.size()) {
            if (j == index) {
            } else if (r.compareTo(items.elementAt(j)) < 0) break;
            j++;
        }

        // no changes
        if (j - 1 == index) {
            fireContentChanged(2, index);
            return;
        }
        // Removing the item first shifts every later element left by one, so a target after the
        // old slot must move back one place.
        if (j > index) j--;
        items.removeElementAt(index);
        items.insertElementAt(r, j);
        // between old and new places
        int from = ((index < j) ? index : j), to = ((index > j) ? index : j);
        for (int k = from; k <= to; k++) {
            fireContentChanged(2, k);
        }
    }

    public final void updatePresence(Presence p) {
        for (int j = 0; j < items.size(); j++) {
            RosterItem ri = (RosterItem) items.elementAt(j);
            // Exact JID match; only the first match is updated, and a presence for a JID not in
            // the list is dropped.
            if (p.jid.equals(ri.jid)) {
                ri.updatePresence(p);
                repositionItem(j);
                break;
            }
        }
    }

    /**
     * Copies nickname, group and unread count into the existing object so its presence, chat
     * listener and avatar survive; a JID not yet listed adds the passed object itself.
     */
    public final void updateItem(RosterItem roster) {
        String jid = roster.jid;
        for (int j = 0; j < items.size(); j++) {
            RosterItem inlist = (RosterItem) items.elementAt(j);
            if (jid.equals(inlist.jid)) {
                inlist.nickname = roster.nickname;
                inlist.group = roster.group;
                inlist.unreadCount = roster.unreadCount;
                repositionItem(j);
                return;
            }
        }
        addItem(roster);
    }

    public final void applyResources(Vector v) {
        Enumeration en = v.elements();
        while (en.hasMoreElements()) {
            ResourceInfo res = (ResourceInfo) en.nextElement();
            // Roster JIDs are compared in lower case here, so the resource JID is lowered first;
            // avatars do not change the order, so only the row is refreshed.
            String jid = res.jid.toLowerCase();
            for (int j = 0; j < items.size(); j++) {
                RosterItem ri = (RosterItem) items.elementAt(j);
                if (jid.equals(ri.jid)) {
                    ri.avatar = res;
                    fireContentChanged(2, j);
                    break;
                }
            }
        }
    }

    public final void updateStatus(String jid, String status) {
        for (int j = 0; j < items.size(); j++) {
            RosterItem ri = (RosterItem) items.elementAt(j);
            // The match ignores case in the incoming JID, while onEvent still gets the JID exactly
            // as it was received.
            if (jid.toLowerCase().equals(ri.jid)) {
                if (ri.listener == null) {
                    new ContactChat(ri);
                    // Repositioned after the chat is attached, in case the sort order depends on
                    // it.
                    repositionItem(j);
                }
                ri.onEvent(jid, status);
                return;
            }
        }
        // No buddy <jid> in roster list
        RosterItem item = new RosterItem();
        item.jid = jid.toLowerCase();
        addItem(item);
        new ContactChat(item);
        item.onEvent(jid, status);
    }

    public void actionPerformed(ActionEvent ev) {
        // A non-null result means a context menu entry was picked; "Cancel" matches neither branch
        // and only returns.
        String cmd = SydavanME.parseContextCommand(ev, contextMenu);
        if (cmd != null) {
            if (cmd.equals("Change account")) {
                // The shared connection is closed and cleared before switching accounts or
                // quitting, so no one goes on using a dead client.
                SydavanME.xmpp.disconnect();
                SydavanME.xmpp = null;
                SydavanME.acc.u();
            } else if (cmd.equals("Quit")) {
                SydavanME.xmpp.disconnect();
                SydavanME.xmpp = null;
                sydavan.notifyDestroyed();
            }
            return;
        }
        if (ev.getSource() == this) {
            RosterItem ri = (RosterItem) getSelectedItem();
            if (ri != null) {
                ContactChat chat = (ContactChat) ri.listener;
                if (ri.listener == null) {
                    chat = new ContactChat(ri);
                    // Uses the stored selected index because that is where the chosen item sits
                    // when the list is activated.
                    repositionItem(selected);
                }
                SydavanME.changeActiveComponent(chat);
            }
        }
    }

    public final List getContextMenu() {
        return contextMenu;
    }

    public final void activate() {
    }
}
