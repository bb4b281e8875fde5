/*
 * Checks the roster and chats through the emulated phone with alice logged in, while Phone.Peer
 * opens other users' connections to talk to her. It also checks presence parsing, a roster item's
 * presences and ordering, and the renderer's icon choice directly. In name order those three run
 * before t1 to t3, which share one session, with t3 quitting the MIDlet.
 */
package com.sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sydavan.api.Presence;
import com.sydavan.api.RosterItem;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Picture;
import unnamed.RosterCellRenderer;
import unnamed.XmlReader;

/** The roster and chats, with alice in the phone and other users beside it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RosterTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.login();
    }

    @Test
    public void t1PresenceSortsTheRosterAndSetsIcons() throws Exception {
        // Before carol logs in, Bob's row comes first and Carol's second.
        Phone.waitFor("Bob, then Carol", () -> Phone.row("Carol") == 1);
        assertEquals(0, Phone.row("Bob"));
        new Phone.Peer("carol");
        Phone.waitFor("Carol online first", () -> Phone.row("Carol") == 0);
        // Online, Carol's row moves to the top with a 16-pixel-wide icon; a second login as carol
        // changes it to one 34 pixels wide.
        assertEquals(16, ((List) Phone.screen()).getImage(0).getWidth());
        new Phone.Peer("carol");
        Phone.waitFor("the wide icon", () -> ((List) Phone.screen()).getImage(0).getWidth() == 34);
    }

    @Test
    public void t2MessagesOpenChatsBothWays() throws Exception {
        Phone.Peer bob = new Phone.Peer("bob");
        // The text goes out escaped and must show in the chat as typed.
        bob.xmpp.sendMessage("alice@localhost", "hello <alice> & co");
        // An incoming message opens Bob's chat, which sorts his row first; a sender outside the
        // roster gets a row under the bare jid.
        Phone.waitFor("Bob's open chat first", () -> Phone.row("Bob") == 0);
        new Phone.Peer("dave").xmpp.sendMessage("alice@localhost", "hi");
        Phone.waitFor("dave added", () -> Phone.row("dave@localhost") >= 0);
        Phone.choose("Bob");
        Phone.waitForText("bob@localhost: hello <alice> & co");
        Phone.type("how's bob?");
        Phone.press("Send");
        // The peer receives it through updateStatus as the bare sender jid, a colon and the text.
        assertEquals("alice@localhost: how's bob?", bob.got.poll(10, TimeUnit.SECONDS));
        Phone.waitForText("me: how's bob?");
        Phone.press("Roster");
        Phone.waitFor("the roster", () -> Phone.row("Bob") == 0);
        Contacts roster = (Contacts) SydavanME.activeComponent;
        int size = roster.getSize();
        roster.updateStatus("Eve@localhost", "hi");
        roster.updateStatus("Eve@localhost", "hi");
        // Two messages from the same unknown jid add just one row.
        assertEquals(size + 1, roster.getSize());
    }

    @Test
    public void t3ContextMenu() throws Exception {
        Phone.press("Options");
        Phone.choose("Cancel");
        Phone.waitFor("the roster", () -> Phone.row("Bob") >= 0);
        Phone.press("Options");
        Phone.choose("Change account");
        Phone.type("alice@localhost", "secret", "");
        // Changing the account ends the connection before the form shows.
        assertNull(SydavanME.xmpp);
        Phone.press("Connect");
        Phone.press("Options");
        Object midlet = MIDletBridge.getCurrentMIDlet();
        Phone.choose("Quit");
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        // Quitting while connected leaves xmpp null as well.
        assertNull(SydavanME.xmpp);
    }

    private static Presence parse(String xml) throws Exception {
        XmlReader r = new XmlReader(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        // Moves onto the presence start tag before parsing.
        r.nextEvent();
        return Presence.parse(r);
    }

    @Test
    public void presenceParse() throws Exception {
        String[] shows = {"chat", "", "dnd", "away", "xa"};
        for (int i = 0; i < shows.length; i++) {
            // Availability by show: chat 1, none 2, dnd 3, away 4, xa 5; unavailable gives 6.
            assertEquals(i + 1, parse("<presence from='a@b/r'><show>" + shows[i] + "</show></presence>").availability);
        }
        // Unknown children such as c and its d are skipped and don't disturb priority.
        Presence p = parse("<presence from='a@b/phone'><status>x</status><c><d/></c><priority>5</priority></presence>");
        assertEquals("a@b", p.jid);
        assertEquals("phone", p.resource);
        assertEquals(5, p.priority);
        assertEquals(2, p.availability);
        p = parse("<presence from='a@b' type='unavailable'/>");
        // A jid without a slash has an empty resource.
        assertEquals("", p.resource);
        assertEquals(6, p.availability);
    }

    private static Presence presence(String resource, int priority, int availability) throws Exception {
        Presence p = parse("<presence from='a@b/" + resource + "'><priority>" + priority + "</priority></presence>");
        p.availability = availability;
        return p;
    }

    @Test
    public void rosterItemPresencesAndOrder() throws Exception {
        RosterItem a = new RosterItem(), b = new RosterItem();
        a.jid = "a@b";
        a.nickname = "Zed";
        b.nickname = "Bea";
        a.updatePresence(presence("r1", 1, 4));
        a.updatePresence(presence("r2", 5, 3));
        a.updatePresence(presence("r1", 9, 1));
        // Presences are kept per resource, so r1's update replaces its old one, leaving two.
        assertEquals(2, a.presences.size());
        assertEquals(9, a.getBestPresence().priority);
        a.updatePresence(presence("r1", 0, 6));
        // With r1 unavailable, r2 at availability 3 is best.
        assertEquals(3, a.getBestPresence().availability);
        assertNull(a.otherResource);
        // online before offline, by name in group mode, open chats first in both
        assertEquals(-1, Integer.signum(a.compareTo(b)));
        RosterItem.sortMode = 2;
        assertEquals(1, Integer.signum(a.compareTo(b)));
        b.group = "Z";
        assertEquals(-1, Integer.signum(a.compareTo(b)));
        b.listener = b;
        assertEquals(1, Integer.signum(a.compareTo(b)));
        // sortMode is static and stays at 1 after this test.
        RosterItem.sortMode = 1;
        assertEquals(1, Integer.signum(a.compareTo(b)));
    }

    @Test
    public void rendererIconChoice() throws Exception {
        RosterCellRenderer renderer = new RosterCellRenderer();
        RosterItem item = new RosterItem();
        item.jid = "a@b";
        String[] icons = {"offlineIcon", "chatIcon", "availableIcon", "dndIcon", "awayIcon", "xaIcon"};
        for (int i = 0; i < icons.length; i++) {
            if (i > 0) item.updatePresence(presence("r", 0, i));
            Vector got = new Vector();
            renderer.getListCellRendererComponent(item, 0, false).row(new StringBuffer(), got);
            Field f = RosterCellRenderer.class.getDeclaredField(icons[i]);
            f.setAccessible(true);
            // Availability i selects icons[i]; with no presence, offline, index 0. assertSame
            // needs the very field object, not an equal one.
            assertSame(icons[i], f.get(null), got.firstElement());
        }
    }
}
