package com.sun.lwuit;

import javax.microedition.midlet.MIDlet;

/** Stands in for LWUIT's Display: init(midlet) at the start gives the stand-in its lcdui Display. */
public class Display {
    static javax.microedition.lcdui.Display display;

    public static void init(MIDlet midlet) {
        display = javax.microedition.lcdui.Display.getDisplay(midlet);
    }
}
