package com.sun.lwuit;

import com.sun.lwuit.events.ActionEvent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import unnamed.Command;
import unnamed.Panel;
import unnamed.TextInput;

/**
 * Stands in for LWUIT's Form: u() shows its components as one lcdui Form, or, where one of them
 * is a List, as that list, with the form's commands and buttons as screen commands.
 */
public class Form extends Panel implements javax.microedition.lcdui.CommandListener {
    private final javax.microedition.lcdui.Form screen = new javax.microedition.lcdui.Form("");
    private final Vector commands = new Vector();
    private Hashtable actions = new Hashtable();
    private Displayable shown = screen;
    private String title = "";
    /** The screen last shown: lcdui's own getCurrent lags behind setCurrent. */
    protected static Displayable current;

    protected static javax.microedition.lcdui.Display display() {
        return Display.display;
    }

    public void setTitle(String title) {
        this.title = title;
        shown.setTitle(title);
    }

    public void d(Component c) {
        a(null, c);
    }

    public void d(Command c) {
        // Commands are read only when u() builds the screen, so one added after that appears at
        // the next u(); LWUIT's Form puts it on the soft keys at once.
        commands.addElement(c);
    }

    /** Shows the form on lcdui's event thread, where lcdui updates the soft keys, and waits. */
    public void u() {
        final boolean[] done = new boolean[1];
        display().callSerially(new Runnable() {
            public void run() {
                show();
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void show() {
        for (Enumeration e = actions.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (k instanceof javax.microedition.lcdui.Command) shown.removeCommand((javax.microedition.lcdui.Command) k);
        }
        actions = new Hashtable();
        screen.deleteAll();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            actions.put(new javax.microedition.lcdui.Command(c.name, javax.microedition.lcdui.Command.SCREEN, i + 1), c);
        }
        render(screen, actions);
        // Where a component is a List, only that list is shown and the form's other items drop out
        // of view; LWUIT lays them out together.
        shown = actions.get("list") == null ? screen : ((List) actions.get("list")).view;
        for (Enumeration e = actions.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (k instanceof javax.microedition.lcdui.Command) shown.addCommand((javax.microedition.lcdui.Command) k);
        }
        shown.setTitle(title);
        shown.setCommandListener(this);
        display().setCurrent(current = shown);
    }

    public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        Hashtable actions = this.actions;
        for (Enumeration e = actions.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (k instanceof TextField) ((TextInput) actions.get(k)).text = ((TextField) k).getString();
        }
        Object target = actions.get(c == javax.microedition.lcdui.List.SELECT_COMMAND ? "list" : c);
        if (target instanceof List) ((List) target).choose(((List) target).view.getSelectedIndex());
        else if (target instanceof Command) ((Component) this).fire(new ActionEvent(this, (Command) target));
        else if (target != null) ((Component) target).fire(new ActionEvent(target, null));
    }
}
