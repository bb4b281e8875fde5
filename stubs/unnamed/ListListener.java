package unnamed;

import com.sun.lwuit.DataListener;

/** Stands in for LWUIT's ListModel: the rows a List shows. */
public interface ListListener {
    void addChangeListener(ModelListener l);

    void removeChangeListener(ModelListener l);

    void addDataListener(DataListener l);

    void removeDataListener(DataListener l);

    int getSize();

    void setSelected(int index);

    int getSelected();

    void addItem(Object item);

    Object getItem(int index);
}
