package unnamed;

import com.sun.lwuit.Component;

/** Draws a post list row: id, author, text and reply count. */
public final class PostRenderer extends Label implements ListRenderer {
    public PostRenderer() {
        super("");
    }

    /**
     * One Label is reused for every row, so each result is valid only until the next call. value
     * must be a PostEntry with a post, e.g. "#7 a@b: x [1]".
     */
    public Component getListCellRendererComponent(Object value, int index, boolean isSelected) {
        PostData p = ((PostEntry) value).post;
        setText("#" + p.id + " " + p.author + ": " + p.text + " [" + p.replies + "]");
        return this;
    }

    public Component getFocusComponent() {
        return this;
    }
}
