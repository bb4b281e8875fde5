package unnamed;

import com.sun.lwuit.events.ActionEvent;

/** Stands in for LWUIT's ActionListener. */
public interface CommandListener {
    void actionPerformed(ActionEvent event);
}
