package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.CommandListener;
import unnamed.Style;

/** Stands in for LWUIT's Component, over MicroEmulator's lcdui. */
public class Component {
    /**
     * LWUIT calls listeners on its EDT; this stub calls them on a new thread.
     */
    private final Style style = new Style(), selectedStyle = new Style();
    private CommandListener listener;

    public Style a_10() {
        return style;
    }

    public Style c_3() {
        return selectedStyle;
    }

    public void a(CommandListener l) {
        listener = l;
    }

    /** Adds its lcdui items to the screen; actions maps lcdui objects to their widgets. */
    public void render(javax.microedition.lcdui.Form screen, Hashtable actions) {
    }

    /** Adds its text and icons to a list row. */
    public void row(StringBuffer text, Vector icons) {
    }

    /** Tells the listener off lcdui's event thread, so that a Dialog can wait. */
    void fire(final ActionEvent event) {
        if (listener == null) return;
        final CommandListener l = listener;
        new Thread() {
            public void run() {
                l.actionPerformed(event);
            }
        }.start();
    }
}
