package unnamed;

/** Stands in for LWUIT's ListCellRenderer, under another name. */
public interface Renderer extends ListRenderer {
}
