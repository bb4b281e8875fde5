/*
 * Offers a text editor with a Send button that posts the text through the shared XMPP connection
 * after a confirmation dialog, then clears the editor; its context menu holds only Cancel.
 */
package com.sydavan;

import com.sun.lwuit.List;
import com.sun.lwuit.events.ActionEvent;

import unnamed.BorderLayout;
import unnamed.Button;
import unnamed.CommandListener;
import unnamed.Dialog;
import unnamed.Listable;
import unnamed.Panel;
import unnamed.TextInput;

public class NewPost extends Panel implements CommandListener, Listable {
    private TextInput editor;
    private Button sendButton;
    private List contextMenu;

    public NewPost() {
        a(new BorderLayout());
        editor = new TextInput();
        a("Center", editor);
        sendButton = new Button("Send");
        sendButton.a(this);
        a("South", sendButton);

        contextMenu = new List();
        contextMenu.a(this);
        contextMenu.a("Cancel");
    }

    public void actionPerformed(ActionEvent ev) {
        String cmd = SydavanME.parseContextCommand(ev, contextMenu);
        // Any context menu choice, which can only be Cancel, is consumed here.
        if (cmd != null) return;

        String post;
        // Empty text is never sent; the editor is cleared only after the user confirms.
        if (ev.getSource() == sendButton && (post = editor.text).length() > 0) {
            if (Dialog.show("New Post", post, "Send", "Cancel")) {
                SydavanME.xmpp.sendPost(post);
                editor.setText("");
            }
        }
    }

    public final List getContextMenu() {
        return contextMenu;
    }

    public final void activate() {
        editor.clear();
    }
}
