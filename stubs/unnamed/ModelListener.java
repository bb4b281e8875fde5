package unnamed;

/** Stands in for LWUIT's list change listener: type 0 removed, 1 added, 2 changed. */
public interface ModelListener {
    void contentChanged(int type, int index);
}
