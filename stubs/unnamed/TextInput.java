package unnamed;

import com.sun.lwuit.Component;

import java.util.Hashtable;

import javax.microedition.lcdui.TextField;

/** Stands in for LWUIT's TextArea over an lcdui TextField; text is what the user typed. */
public class TextInput extends Component {
    public String text = "";
    private final TextField field = new TextField(null, "", 1000, TextField.ANY);

    public void setText(String text) {
        this.text = text;
        field.setString(text);
    }

    public void clear() {
        setText("");
    }

    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
        screen.append(field);
        actions.put(field, this);
    }
}
