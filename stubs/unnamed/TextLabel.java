package unnamed;

/** Stands in for LWUIT's Label, under another name. */
public class TextLabel extends Label {
    public TextLabel(String text) {
        super(text);
    }
}
