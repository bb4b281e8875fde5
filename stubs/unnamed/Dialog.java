package unnamed;

import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;

import javax.microedition.lcdui.Displayable;

/** Stands in for LWUIT's Dialog: a modal form that returns the user's choice. */
public class Dialog extends Form implements CommandListener {
    private Command chosen;

    public static boolean show(String title, String text, int type, Picture icon, String ok, String cancel) {
        return show(title, text, ok, cancel);
    }

    public static boolean show(String title, String text, String ok, String cancel) {
        Command yes = new Command(ok, 1);
        return show(title, text, yes, new Command[] {yes, new Command(cancel, 0)}, 0, null, 0L) == yes;
    }

    /**
     * Type, icon and timeout are ignored, so the dialog waits with no icon until chosen; LWUIT's
     * Dialog uses them and closes after a nonzero timeout.
     */
    public static Command show(String title, String text, Command defaultCommand, Command[] commands,
            int type, Picture icon, long timeout) {
        Displayable back = current;
        Dialog dialog = new Dialog();
        dialog.setTitle(title);
        dialog.d(new Label(text));
        for (int i = 0; i < commands.length; i++) dialog.d(commands[i]);
        dialog.a(dialog);
        synchronized (dialog) {
            dialog.u();
            while (dialog.chosen == null) {
                try {
                    dialog.wait();
                } catch (InterruptedException e) {
                    return defaultCommand;
                }
            }
        }
        display().setCurrent(current = back);
        return dialog.chosen;
    }

    public synchronized void actionPerformed(ActionEvent event) {
        chosen = event.getCommand();
        notifyAll();
    }
}
