package com.sun.lwuit.events;

import unnamed.Command;

/** Stands in for LWUIT's ActionEvent: what was activated, and the command if one was. */
public class ActionEvent {
    private final Object source;
    private final Command command;

    public ActionEvent(Object source, Command command) {
        this.source = source;
        this.command = command;
    }

    public Object getSource() {
        return source;
    }

    public Command getCommand() {
        return command;
    }
}
