package unnamed;

/** Stands in for LWUIT's FlowLayout; lcdui lays the items out itself. */
public class FlowLayout {
    public FlowLayout(int orientation) {
    }
}
