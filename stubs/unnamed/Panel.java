package unnamed;

import com.sun.lwuit.Component;

import java.util.Hashtable;
import java.util.Vector;

/** Stands in for LWUIT's Container: its components in order, one a named place. */
public class Panel extends Component {
    private final Vector places = new Vector(), components = new Vector();

    /**
     * Layout ignored; lcdui places items in order, unlike LWUIT's layouts.
     */
    public void a(Object layout) {
    }

    public void setLayout(Object layout) {
        a(layout);
    }

    /** Puts the component at the place, in place of the one there; a null place appends. */
    public void a(String place, Component c) {
        int i = place == null ? -1 : places.indexOf(place);
        if (i >= 0) {
            components.setElementAt(c, i);
        } else {
            places.addElement(place);
            components.addElement(c);
        }
    }

    public void addComponent(String place, Component c) {
        a(place, c);
    }

    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
        for (int i = 0; i < components.size(); i++) ((Component) components.elementAt(i)).render(screen, actions);
    }

    public void row(StringBuffer text, Vector icons) {
        for (int i = 0; i < components.size(); i++) ((Component) components.elementAt(i)).row(text, icons);
    }
}
