package unnamed;

import com.sun.lwuit.Component;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.StringItem;

/** Stands in for LWUIT's Label: a text, shown as an lcdui StringItem, and an icon for list rows. */
public class Label extends Component {
    private final StringItem item = new StringItem(null, "");
    private Picture icon;

    public Label(String text) {
        setText(text);
    }

    public void setText(String text) {
        item.setText(text);
    }

    public void setIcon(Picture icon) {
        this.icon = icon;
    }

    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
        // The icon is left off, unlike LWUIT.
        screen.append(item);
    }

    public void row(StringBuffer text, Vector icons) {
        text.append(item.getText());
        if (icon != null) icons.addElement(icon);
    }
}
