/*
 * Keeps one post's data and a detail view of it, with a context menu whose Remove takes the entry
 * off the post list.
 */
package unnamed;

import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;

import com.sydavan.SydavanME;

/** One post in the Sydavan list, and the view of it that opens when it is chosen. */
public class PostEntry extends Panel implements CommandListener, Listable {
    public final int id;
    public PostData post;
    private final Label view = new Label("");
    private final List contextMenu = new List();

    public PostEntry(int id, PostData post) {
        this.id = id;
        a(null, view);
        // post may be null here and filled in later by update.
        if (post != null) update(post);
        contextMenu.a(this);
        contextMenu.a("Remove");
        contextMenu.a("Cancel");
    }

    public final void update(PostData post) {
        this.post = post;
        // E.g. "#7 a@b:\nx\n0 replies" for post 7 by a@b with text x.
        view.setText("#" + post.id + " " + post.author + ":\n" + post.text + "\n" + post.replies + " replies");
    }

    public void actionPerformed(ActionEvent ev) {
        // Remove drops this entry and shows the list again; Cancel only returns.
        if ("Remove".equals(SydavanME.parseContextCommand(ev, contextMenu))) {
            SydavanME.posts.removeEntry(this);
            SydavanME.changeActiveComponent(SydavanME.posts);
        }
    }

    public final List getContextMenu() {
        return contextMenu;
    }

    public final void activate() {
    }
}
