package unnamed;

import com.sun.lwuit.Component;

/** Stands in for LWUIT's ListCellRenderer: the widget that draws one row. */
public interface ListRenderer {
    Component getListCellRendererComponent(Object value, int index, boolean isSelected);

    Component getFocusComponent();
}
