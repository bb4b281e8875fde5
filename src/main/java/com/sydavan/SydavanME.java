/*
 * Runs the program's screens. startApp hands over to acc, a successful connectXmpp makes the
 * roster the shown component, and main's four commands switch to the roster, the posts or a new
 * post, or open the shown component's context menu. changeActiveComponent keeps activeComponent
 * and main's content in step, other screens come back through parseContextCommand, and
 * addSydavanCounter keeps the unread post count in main's title.
 */
package com.sydavan;

import com.sun.lwuit.Component;
import com.sun.lwuit.Display;
import com.sun.lwuit.Form;
import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;
import com.sydavan.api.XmppConnection;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.BorderLayout;
import unnamed.Command;
import unnamed.CommandListener;
import unnamed.Listable;

/** The MIDlet: the account form, then the roster, posts, new post or a chat, with commands. */
public class SydavanME extends MIDlet implements CommandListener {
    /**
     * Jid of the post service; the connection treats messages from it as posts, and sendPost
     * addresses it.
     */
    public static final String SERVICE = "sydavan.localhost";
    public static XmppConnection xmpp;
    public static AccountSettings acc;
    /**
     * Whatever changeActiveComponent last showed; the Options command reads its context menu.
     */
    public static Listable activeComponent;
    public static Sydavan posts;
    private static Contacts contacts;
    private static NewPost newPost;
    private static Form main, menu;
    private static int unreadCount;

    public SydavanME() {
        acc = new AccountSettings(this);
        contacts = new Contacts(this);
        posts = new Sydavan();
        newPost = new NewPost();
        main = new Form();
        main.a(new BorderLayout());
        main.setTitle("Sydavan");
        main.d(new Command("Roster", 1));
        main.d(new Command("Posts", 2));
        main.d(new Command("New post", 3));
        main.d(new Command("Options", 4));
        main.a(this);
        menu = new Form();
        menu.a(new BorderLayout());
    }

    protected void startApp() {
        Display.init(this);
        acc.u();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (xmpp != null) xmpp.disconnect();
    }

    public void connectXmpp(String jid, String password, String host) {
        XmppConnection connection = new XmppConnection(contacts, posts, SERVICE);
        try {
            connection.connect(jid, password, host);
            // xmpp is set only once connect returns, so after any failure it keeps its earlier
            // value, null on a first attempt.
            xmpp = connection;
            acc.saveAccount();
            changeActiveComponent(contacts);
        } catch (SecurityException ex) {
            // A refused login carries the server's reason as its message, a network failure the
            // I/O message.
            acc.showAuthError(ex.getMessage());
        } catch (IOException ex) {
            acc.showConnectError(ex.getMessage());
        }
    }

    public void actionPerformed(ActionEvent ev) {
        int id = ev.getCommand().id;
        if (id == 1) changeActiveComponent(contacts);
        else if (id == 2) changeActiveComponent(posts);
        else if (id == 3) changeActiveComponent(newPost);
        else {
            menu.a("Center", activeComponent.getContextMenu());
            menu.u();
        }
    }

    public static void changeActiveComponent(Listable component) {
        // The component must also be a Component, as the cast below needs; activate runs before it
        // is placed.
        activeComponent = component;
        component.activate();
        main.a("Center", (Component) component);
        main.u();
    }

    /** The item chosen in contextMenu, back on the shown component; null for other events. */
    public static String parseContextCommand(ActionEvent ev, List contextMenu) {
        if (ev.getSource() != contextMenu) return null;
        main.u();
        return (String) contextMenu.getSelectedItem();
    }

    public static void addSydavanCounter(int n) {
        unreadCount += n;
        // E.g. two new posts from zero give "Sydavan (2 new)"; a total of zero or below restores
        // the plain title.
        main.setTitle(unreadCount > 0 ? "Sydavan (" + unreadCount + " new)" : "Sydavan");
    }
}
