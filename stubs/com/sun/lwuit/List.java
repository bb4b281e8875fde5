package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;

import unnamed.ListListener;
import unnamed.ListRenderer;
import unnamed.ModelListener;
import unnamed.Picture;

/** Stands in for LWUIT's List over an lcdui List: the rows of a(String) or of the model. */
public class List extends Component implements ModelListener {
    final javax.microedition.lcdui.List view = new javax.microedition.lcdui.List("", Choice.IMPLICIT);
    private final Vector items = new Vector();
    private ListListener model;
    private ListRenderer renderer;
    private int selected;

    public void a(String item) {
        items.addElement(item);
        contentChanged(1, items.size() - 1);
    }

    public void a(ListListener model) {
        this.model = model;
        model.addChangeListener(this);
    }

    public void a(ListRenderer renderer) {
        this.renderer = renderer;
    }

    public void f(boolean option) {
    }

    public Object getSelectedItem() {
        int index = model == null ? selected : model.getSelected();
        int size = model == null ? items.size() : model.getSize();
        if (index < 0 || index >= size) return null;
        return model == null ? items.elementAt(index) : model.getItem(index);
    }

    void choose(int index) {
        if (model == null) selected = index;
        else model.setSelected(index);
        fire(new ActionEvent(this, null));
    }

    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
        // The list is not appended to the form but replaces it as a whole lcdui List screen,
        // unlike LWUIT, where a List sits among other components.
        actions.put("list", this);
    }

    public synchronized void contentChanged(int type, int index) {
        if (type == 0) {
            view.delete(index);
            return;
        }
        Object item = model == null ? items.elementAt(index) : model.getItem(index);
        StringBuffer text = new StringBuffer();
        Vector icons = new Vector();
        // Each row is rendered once, as unselected; LWUIT's List renders rows on every paint and
        // passes true for the selected one.
        if (renderer == null) text.append(item);
        else renderer.getListCellRendererComponent(item, index, false).row(text, icons);
        Image image = icons.size() == 1 ? ((Picture) icons.firstElement()).image : null;
        if (icons.size() > 1) {
            // several icons side by side, 2 pixels apart
            int w = -2, h = 0;
            for (int i = 0; i < icons.size(); i++) {
                image = ((Picture) icons.elementAt(i)).image;
                w += image.getWidth() + 2;
                h = Math.max(h, image.getHeight());
            }
            Picture row = Picture.create(w, h);
            for (int i = 0, x = 0; i < icons.size(); x += ((Picture) icons.elementAt(i++)).image.getWidth() + 2) {
                row.getGraphics().drawPicture((Picture) icons.elementAt(i), x, 0);
            }
            image = row.image;
        }
        // lcdui lists take immutable images only
        if (image != null && image.isMutable()) {
            int[] rgb = new int[image.getWidth() * image.getHeight()];
            image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            image = Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), false);
        }
        if (type == 1) view.insert(index, text.toString(), image);
        else view.set(index, text.toString(), image);
    }
}
