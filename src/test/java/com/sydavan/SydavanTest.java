/*
 * Checks the posts screens with alice in the phone and bob's Peer posting beside her: sending a
 * post after confirming, the unread count, replies by #id, opening and removing a post, the
 * poster's roster icon and the list's rules. The tests run in name order, and each builds on the
 * posts the earlier ones left.
 */
package com.sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.PostData;
import unnamed.PostEntry;

/** The Sydavan service: alice in the phone, bob beside it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SydavanTest {
    static Phone.Peer bob;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.login();
        bob = new Phone.Peer("bob");
    }

    @Test
    public void t1NewPost() throws Exception {
        Phone.press("New post");
        Phone.press("Send");
        Thread.sleep(500);
        // Send on an empty field shows no confirmation.
        assertFalse(Phone.text().startsWith("New Post"));
        Phone.type("alice's post");
        Phone.press("Send");
        // Cancel at the confirmation keeps the text; Send clears the field.
        Phone.answer("New Post", "Cancel");
        Phone.waitForText("[alice's post]");
        Phone.press("Send");
        Phone.answer("New Post", "Send");
        Phone.waitForText("[]");
        Phone.press("Posts");
        Phone.waitFor("the post", () -> Phone.row("#") == 0 && Phone.text().contains("alice@localhost: alice's post [0]"));
    }

    @Test
    public void t2PostsOfOthersCountWhileUnseen() throws Exception {
        Phone.press("Roster");
        Phone.waitFor("the roster", () -> Phone.row("Bob") >= 0);
        bob.xmpp.sendPost("bob one");
        bob.xmpp.sendPost("bob two");
        // Posts arriving while the roster is shown raise the title count to 2; opening the list
        // clears it, with the newest post first.
        Phone.waitForText("Sydavan (2 new)");
        Phone.press("Posts");
        Phone.waitForText("bob@localhost: bob two [0]\n#");
        assertEquals("Sydavan", Phone.screen().getTitle());
    }

    @Test
    public void t3Replies() throws Exception {
        int id = ((PostEntry) SydavanME.posts.getItem(1)).id;
        // A post starting with #id is a reply, and the service raises that post's reply count to
        // 1.
        bob.xmpp.sendPost("#" + id + " nice");
        Phone.waitForText("bob two [0]\n#" + id + " bob@localhost: bob one [1]\n");
        Phone.press("New post");
        Phone.type("#0 lost");
        Phone.press("Send");
        Phone.answer("New Post", "Send");
        // A reply to an unknown id comes back as a service notice shown in a dialog.
        Phone.answer("Sydavan\nNo post #0", "OK");
    }

    @Test
    public void t4OpenAndRemovePost() throws Exception {
        Phone.press("Posts");
        Phone.choose("#" + ((PostEntry) SydavanME.posts.getItem(0)).id + " bob@localhost: bob two");
        // The entry's view shows the author, the text and the reply count on separate lines.
        Phone.waitForText(":\nbob two\n0 replies");
        Phone.press("Options");
        Phone.choose("Remove");
        Phone.waitFor("the list without it", () -> Phone.row("#") == 0 && !Phone.text().contains("bob two"));
    }

    @Test
    public void t5PosterShowsSydavanIcon() throws Exception {
        Phone.press("Roster");
        Phone.waitFor("the roster", () -> Phone.row("Carol") >= 0);
        // Bob, who posted, has the 34-pixel icon; Carol keeps 16.
        assertEquals(34, ((List) Phone.screen()).getImage(Phone.row("Bob")).getWidth());
        assertEquals(16, ((List) Phone.screen()).getImage(Phone.row("Carol")).getWidth());
    }

    @Test
    public void t6ListRules() throws Exception {
        Sydavan posts = new Sydavan();
        posts.addPost(new PostData(7, 0, "a@b", "x"));
        posts.addPost(new PostData(8, 2, "a@b", "replied"));
        posts.addPost(new PostData(7, 1, "a@b", "x"));
        // A second post with id 7 updates its entry: two rows, and index 1, id 7, now has 1 reply.
        assertEquals(2, posts.getSize());
        assertEquals(1, ((PostEntry) posts.getItem(1)).post.replies);
        // Indexes outside the list give null rather than throwing.
        assertNull(posts.getItem(2));
        assertNull(posts.getItem(-1));
        // These adds leave the title at 1 new; activate clears it, and a post added while this
        // list is active adds nothing.
        Phone.waitForText("Sydavan (1 new)");
        posts.activate();
        Phone.waitFor("no count", () -> Phone.screen().getTitle().equals("Sydavan"));
        SydavanME.activeComponent = posts;
        posts.addPost(new PostData(9, 0, "a@b", "seen"));
        assertEquals("Sydavan", Phone.screen().getTitle());
    }
}
