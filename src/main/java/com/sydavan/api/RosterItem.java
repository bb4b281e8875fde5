/*
 * Keeps one contact's presences, one per resource, and orders contacts for display. updatePresence
 * replaces any Presence with the same resource and drops it when availability is 6.
 * getBestPresence picks the highest priority among the stored ones. compareTo ranks contacts by
 * whether they have a listener, then by group or by best availability depending on the shared
 * sortMode, then by lowercased display name.
 */
package com.sydavan.api;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.Avatar;
import unnamed.ItemListener;

/**
 * Represents a roster (buddy list) item for an XMPP
 * connection.  Each RosterItem object maps to a single
 * contact within the list.
 *
 */
public class RosterItem implements ItemListener {
    public String jid = null,nickname = null;
    public String group = null;
    public int unreadCount = 0;
    /**
     * Holds Presence objects, at most one per resource, because updatePresence removes a match
     * before adding.
     */
    public Vector presences = new Vector();
    public ItemListener listener = null;
    public Avatar avatar = null;
    /** A presence of another resource while more than one is online, else null. */
    public Presence otherResource = null;
    public final void updatePresence(Presence p)
    {
        Enumeration presenceEnum = presences.elements();
        while(presenceEnum.hasMoreElements())
        {
            Presence item = (Presence)presenceEnum.nextElement();
            if(item.resource.equals(p.resource))
            {
                presences.removeElement(item);
                break;
            }
        }
        if(p.availability != 6) presences.addElement(p);
        // The last element is the most recently added presence, and it is kept only while two or
        // more remain.
        otherResource = (presences.size() > 1) ? (Presence) presences.lastElement() : null;
    }
    public final Presence getBestPresence()
    {
        int size = presences.size();
        if (size == 0) return null;
        else if (size == 1) return (Presence) presences.firstElement();
        Presence best = null;
        Enumeration presenceEnum = presences.elements();
        while(presenceEnum.hasMoreElements())
        {
            Presence p = (Presence) presenceEnum.nextElement();
            // Strict > means that on equal priority the earliest entry wins: priorities 5, 5, 3
            // return the first.
            if((best == null) || (p.priority > best.priority)) best = p;
        }
        return best;
    }

    public final void onEvent(String jid, String text)
    {
        if(listener != null) listener.onEvent(jid, text);
    }

    public String toString()
    {
        if(nickname != null) return nickname;
        if(jid != null) return jid;
        return "";
    }
    /**
     * Static, so all items share it; 1 sorts by availability, 2 by group, and any other value
     * sorts by name only.
     */
    public static int sortMode = 1;
    public final int compareTo(Object o) throws ClassCastException
    {
        if(!(o instanceof RosterItem)) throw new ClassCastException();
        RosterItem i = (RosterItem) o;
        // Items with a listener sort ahead of items without one.
        if((listener != null) && (i.listener == null)) return -1;
        else if((listener == null) && (i.listener != null)) return 1;
        int c = 0;
        if(sortMode == 2)
        {
            String s = (group != null) ? group : "";
            c = s.compareTo((i.group != null) ? i.group : "");
            if(c != 0) return c;
        }
        if(sortMode == 1)
        {
            Presence p = getBestPresence();
            Presence ip = i.getBestPresence();
            // Items that have any presence come before those that have none.
            if((p != null) && (ip == null)) return -1;
            if((p == null) && (ip != null)) return 1;
            if((p != null) && (ip != null))
            {
                // A lower number sorts first, so 1 (chat) comes before 4 (away).
                if(p.availability < ip.availability) return -1;
                if(p.availability > ip.availability) return 1;
            }
        }
        // Case-insensitive tie-break on the nickname, falling back to the jid, else "".
        return toString().toLowerCase().compareTo(i.toString().toLowerCase());
    }

}
