package unnamed;

import com.sun.lwuit.List$1;

/** Stands in for LWUIT's ListModel: the rows a List shows. */
public interface ListListener {
    void addChangeListener(ModelListener l);

    void removeChangeListener(ModelListener l);

    void addDataListener(List$1 l);

    void removeDataListener(List$1 l);

    int getSize();

    void setSelected(int index);

    int getSelected();

    void addItem(Object item);

    Object getItem(int index);
}
