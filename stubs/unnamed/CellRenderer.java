package unnamed;

/** Stands in for LWUIT's ListCellRenderer, under another name. */
public interface CellRenderer extends ListRenderer {
}
