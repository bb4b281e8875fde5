package unnamed;

import com.sun.lwuit.Component;

import java.util.Hashtable;

/** Stands in for LWUIT's Button, shown as a screen command of the form that holds it. */
public class Button extends Component {
    private final javax.microedition.lcdui.Command command;

    public Button(String text) {
        command = new javax.microedition.lcdui.Command(text, javax.microedition.lcdui.Command.SCREEN, 1);
    }

    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
        actions.put(command, this);
    }
}
