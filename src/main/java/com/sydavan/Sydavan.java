/*
 * Keeps posts as a list of PostEntry objects, newest first. addPost merges by id, updating a known
 * entry in place; otherwise it inserts the new entry at the top. While this list is not the active
 * component, each new post with no replies bumps both a local unread count and the shared counter,
 * and activate later subtracts the local count. Choosing an entry makes it the active component.
 */
package com.sydavan;

import com.sun.lwuit.List;
import com.sun.lwuit.DataListener;
import com.sun.lwuit.events.ActionEvent;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.CommandListener;
import unnamed.Dialog;
import unnamed.ListListener;
import unnamed.Listable;
import unnamed.ModelListener;
import unnamed.PostData;
import unnamed.PostEntry;
import unnamed.PostModel;
import unnamed.PostRenderer;

public class Sydavan extends List implements PostModel, ListListener, CommandListener, Listable {
    private Vector listeners = new Vector();
    private Vector changeListeners = new Vector();
    public Vector items = new Vector();
    private int selected = 0;
    private List contextMenu;
    private int unreadCount = 0;

    public Sydavan() {
        a((ListListener) this);
        a(new PostRenderer());
        f(false);
        a((CommandListener) this);

        contextMenu = new List();
        contextMenu.a((CommandListener) this);
        contextMenu.a("Cancel");
    }

    public final void addPost(PostData post) {
        PostEntry entry;
        for (int i = 0; i < items.size(); i++) {
            entry = (PostEntry) items.elementAt(i);
            // A post whose id is already listed refreshes that entry in place and never counts as
            // unread.
            if (entry.id == post.id) {
                entry.update(post);
                fireContentChanged(2, i);
                return;
            }
        }
        // Posts with replies start with a null initial post and take their data through update;
        // only posts without replies go into the unread count.
        if (post.replies > 0) {
            entry = new PostEntry(post.id, null);
            entry.update(post);
            addItem(entry);
        } else {
            addItem(new PostEntry(post.id, post));
            // The local count records exactly what was added to the shared counter, so activate
            // can take it back.
            if (SydavanME.activeComponent != this) {
                unreadCount++;
                SydavanME.addSydavanCounter(1);
            }
        }
    }

    public final void showMessage(String message) {
        Dialog.show("Sydavan", message, "OK", "OK");
    }

    public void actionPerformed(ActionEvent event) {
        String cmd = SydavanME.parseContextCommand(event, contextMenu);
        if (cmd != null) {
            return;
        }
        if (event.getSource() == this) {
            PostEntry entry = (PostEntry) getSelectedItem();
            if (entry != null) SydavanME.changeActiveComponent(entry);
        }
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

    public final void addItem(Object item) {
        // Inserting at index 0 keeps the newest entry at the top; listeners get type 1 for row 0.
        items.insertElementAt(item, 0);
        fireContentChanged(1, 0);
    }

    public final Object getItem(int index) {
        // Out-of-range indexes return null instead of throwing, so callers can probe past the end.
        if (index >= 0 && index < items.size()) {
            return items.elementAt(index);
        } else {
            return null;
        }
    }

    public final void removeItem(int index) {
        items.removeElementAt(index);
        // Removal is reported as type 0 at the old index.
        fireContentChanged(0, index);
    }

    public final void removeEntry(PostEntry entry) {
        int index = items.indexOf(entry);
        // Entries that are not in the list are ignored.
        if (index < 0) return;
        removeItem(index);
    }

    public final List getContextMenu() {
        return contextMenu;
    }

    public final void activate() {
        // Takes back everything counted while inactive in one step: three new posts add 1 three
        // times, and activation subtracts 3 and resets the local count to 0.
        if (unreadCount > 0) {
            SydavanME.addSydavanCounter(-unreadCount);
            unreadCount = 0;
        }
    }
}
