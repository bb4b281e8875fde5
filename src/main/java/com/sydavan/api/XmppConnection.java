/*
 * Holds one XMPP client session over a socket. connect opens the stream, logs in with SASL PLAIN,
 * opens the stream again, binds a resource, asks for the roster and sends presence, then starts
 * run on a new thread. run reads stanzas until the stream ends, passing presences and roster items
 * to the RosterModel and messages to readMessage, which sends posts and notices from the service
 * to the PostModel and other text to the roster. send is synchronized so stanzas from different
 * threads don't interleave.
 */
package com.sydavan.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import unnamed.PostData;
import unnamed.PostModel;
import unnamed.ResourceInfo;
import unnamed.RosterModel;
import unnamed.XmlReader;

/** An XMPP session: hands what arrives to the roster and, from the service, to the post list. */
public class XmppConnection implements Runnable {
    private final RosterModel roster;
    private final PostModel posts;
    private final String service;
    private StreamConnection socket;
    private InputStream in;
    private OutputStream out;
    private XmlReader reader;

    public XmppConnection(RosterModel roster, PostModel posts, String service) {
        this.roster = roster;
        this.posts = posts;
        this.service = service;
    }

    /**
     * Logs jid in through port 5222 of host, or of the jid's server when host is empty. A refused
     * login throws SecurityException with the server's reason, a failed connection IOException.
     */
    public void connect(String jid, String password, String host) throws IOException {
        // E.g. "alice@localhost" gives at 5 and domain "localhost", used for the socket when host
        // is empty and for the stream's to attribute.
        int at = jid.lastIndexOf('@');
        String domain = jid.substring(at + 1);
        socket = (StreamConnection) Connector.open("socket://"
                + (host == null || host.length() == 0 ? domain : host) + ":5222");
        in = socket.openInputStream();
        out = socket.openOutputStream();
        openStream(domain);
        // PLAIN carries an empty authorization id, the jid's local part and the password,
        // NUL-separated, e.g. "\0alice\0secret" before encoding.
        send("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                + base64(("\0" + jid.substring(0, at) + "\0" + password).getBytes("UTF-8")) + "</auth>");
        if (reader.nextEvent() != 2) throw new IOException("stream closed");
        if (!reader.tagName.equals("success")) {
            // On failure the first child's tag name is the reason, e.g. not-authorized.
            reader.nextEvent();
            String reason = reader.tagName;
            disconnect();
            throw new SecurityException(reason);
        }
        // After success the stream must be opened again before binding.
        openStream(domain);
        send("<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/></iq>"
                + "<iq type='get' id='roster'><query xmlns='jabber:iq:roster'/></iq><presence/>");
        new Thread(this).start();
    }

    private void openStream(String domain) throws IOException {
        send("<stream:stream to='" + domain + "' xmlns='jabber:client'"
                + " xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
        // A fresh reader for each opened stream, so parsing starts at the server's new stream
        // header.
        reader = new XmlReader(in);
        // The two start tags are stream:stream and its first child, whose subtree skip then
        // passes.
        if (reader.nextEvent() != 2 || reader.nextEvent() != 2) throw new IOException("no stream");
        reader.skip();
    }

    public void run() {
        try {
            // Ends at the closing stream tag or the end of input; each handler must consume its
            // stanza through its end tag. A read or parse error ends the thread silently.
            while (reader.nextEvent() == 2) {
                String tag = reader.tagName;
                if (tag.equals("presence")) roster.updatePresence(Presence.parse(reader));
                else if (tag.equals("message")) readMessage();
                else if (tag.equals("iq")) readIq();
                else reader.skip();
            }
        } catch (IOException e) {
        }
    }

    private void readIq() throws IOException {
        while (reader.nextEvent() == 2) {
            if (!reader.tagName.equals("query")) reader.skip();
            else while (reader.nextEvent() == 2) {
                RosterItem item = new RosterItem();
                item.jid = reader.getAttribute("jid");
                item.nickname = reader.getAttribute("name");
                while (reader.nextEvent() == 2) item.group = reader.getText();
                roster.updateItem(item);
            }
        }
    }

    private void readMessage() throws IOException {
        String from = reader.getAttribute("from"), body = null;
        PostData post = null;
        // Reduces a full jid to the bare one, e.g. "bob@localhost/phone" to "bob@localhost", so it
        // can match roster jids and the service.
        if (from.indexOf('/') > 0) from = from.substring(0, from.indexOf('/'));
        while (reader.nextEvent() == 2) {
            if (reader.tagName.equals("body")) body = reader.getText();
            else if (reader.tagName.equals("post")) {
                int id = Integer.parseInt(reader.getAttribute("id"));
                int replies = Integer.parseInt(reader.getAttribute("replies"));
                post = new PostData(id, replies, reader.getAttribute("author"), reader.getText());
            } else reader.skip();
        }
        // From a user only the body counts; from the service a post wins over a body, and its
        // author goes to the roster as a ResourceInfo.
        if (!from.equals(service)) {
            if (body != null) roster.updateStatus(from, body);
        } else if (post != null) {
            posts.addPost(post);
            ResourceInfo author = new ResourceInfo();
            author.jid = post.author;
            Vector v = new Vector();
            v.addElement(author);
            roster.applyResources(v);
        } else if (body != null) {
            posts.showMessage(body);
        }
    }

    public void sendMessage(String to, String text) {
        // E.g. "hello <alice> & co" goes out as "hello &lt;alice> &amp; co".
        send("<message to='" + escape(to) + "' type='chat'><body>" + escape(text) + "</body></message>");
    }

    /** Posts the text to the Sydavan service. */
    public void sendPost(String text) {
        sendMessage(service, text);
    }

    public void disconnect() {
        send("</stream:stream>");
        try {
            in.close();
            out.close();
            socket.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Write errors are printed and swallowed, so callers cannot tell that a stanza was lost.
     */
    private synchronized void send(String xml) {
        try {
            out.write(xml.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            System.err.println("Error write to socket: " + e);
        }
    }

    private static String escape(String s) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Quotes are escaped because the attributes here use single quotes.
            b.append(c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '\'' ? "&apos;" : String.valueOf(c));
        }
        return b.toString();
    }

    private static String base64(byte[] data) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            // Packs up to three bytes into 24 bits, zero-filling past the end; each of the four
            // six-bit groups picks a letter, and groups past the input become '='. E.g. "Man"
            // gives 0x4D616E, "TWFu"; "M" alone gives "TQ==".
            int n = (data[i] & 0xff) << 16 | (i + 1 < data.length ? (data[i + 1] & 0xff) << 8 : 0)
                    | (i + 2 < data.length ? data[i + 2] & 0xff : 0);
            for (int j = 0; j < 4; j++) b.append(i + j - 1 < data.length ? abc.charAt(n >> 18 - 6 * j & 63) : '=');
        }
        return b.toString();
    }
}
