package unnamed;

import com.sun.lwuit.List;

/** A component that SydavanME shows, with its context menu. */
public interface Listable {
    List getContextMenu();

    /**
     * Called by SydavanME.changeActiveComponent before the component is placed on the form.
     */
    void activate();
}
