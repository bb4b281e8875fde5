package com.sydavan;

import com.sydavan.api.Presence;
import com.sydavan.api.RosterItem;
import com.sydavan.api.XmppConnection;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.PostData;
import unnamed.PostModel;
import unnamed.RosterModel;

/** Runs SydavanME in MicroEmulator and uses it as a person would: fields, commands, list rows. */
final class Phone {
    static void start() throws Exception {
        // This starts the emulator with this MIDlet, then waits for the account form's Connect
        // command.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--quiet", "com.sydavan.SydavanME"});
        command("Connect");
    }

    /** Starts the MIDlet and logs alice in. */
    static void login() throws Exception {
        start();
        type("alice@localhost", "secret", "");
        press("Connect");
        waitFor("the roster", () -> row("Bob") >= 0);
    }

    static Displayable screen() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 100 tries 100 ms apart give about 10 seconds before failing with the screen's text.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what + "; the screen shows: " + text());
    }

    private static Command command(String label) throws Exception {
        // getCommands isn't public, so it is reached by reflection. The screen is read again on
        // each try because it can change.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        // A one-element array is used because the lambda can only capture effectively final
        // locals. The last command with the label wins.
        Command[] found = new Command[1];
        waitFor("command " + label, () -> {
            for (Object c : screen() == null ? new Vector() : (Vector) m.invoke(screen())) if (((Command) c).getLabel().equals(label)) found[0] = (Command) c;
            return found[0] != null;
        });
        return found[0];
    }

    /** Presses the soft key command with this label on the screen shown. */
    static void press(String label) throws Exception {
        Command c = command(label);
        // This fires the command as a key press would, and doesn't wait for its effect.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, screen());
    }

    /** Waits for the dialog with this title, then presses label in it. */
    static void answer(String title, String label) throws Exception {
        // title must be a prefix of text(): the title line, and optionally the start of the body.
        waitFor("dialog " + title, () -> text().startsWith(title));
        Displayable dialog = screen();
        press(label);
        // Waiting for any other screen keeps the next step from acting on the dialog.
        waitFor("the dialog to close", () -> screen() != dialog);
    }

    /** Chooses the first row of the list shown that starts with this text. */
    static void choose(String row) throws Exception {
        waitFor("row " + row, () -> row(row) >= 0);
        List list = (List) screen();
        // The row is looked up again in case the list changed during the wait.
        list.setSelectedIndex(row(row), true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
    }

    /** The first row of the list shown that starts with this text, or -1. */
    static int row(String row) {
        // The result is also -1 when the screen isn't a List.
        for (int i = 0; screen() instanceof List && i < ((List) screen()).size(); i++) {
            if (((List) screen()).getString(i).startsWith(row)) return i;
        }
        return -1;
    }

    /** Types into the text fields of the form shown, in order. */
    static void type(String... texts) throws Exception {
        waitFor("a form", () -> screen() instanceof Form);
        Form form = (Form) screen();
        // f counts filled fields. Non-field items are skipped, extra texts are ignored, and fields
        // beyond the texts keep their contents.
        for (int i = 0, f = 0; i < form.size() && f < texts.length; i++) {
            if (form.get(i) instanceof TextField) ((TextField) form.get(i)).setString(texts[f++]);
        }
    }

    /** The title and the rows, texts and [fields] of the screen shown. */
    static String text() {
        Displayable d = screen();
        // E.g. after type("alice@localhost", "secret", "") the fields appear as
        // "[alice@localhost]\n[secret]\n[]\n".
        StringBuilder b = new StringBuilder(d == null ? "" : d.getTitle() + "\n");
        for (int i = 0; d instanceof List && i < ((List) d).size(); i++) b.append(((List) d).getString(i)).append('\n');
        for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++) {
            Object item = ((Form) d).get(i);
            if (item instanceof StringItem) b.append(((StringItem) item).getText()).append('\n');
            if (item instanceof TextField) b.append('[').append(((TextField) item).getString()).append("]\n");
        }
        return b.toString();
    }

    static void waitForText(String text) throws Exception {
        waitFor("\"" + text + "\"", () -> text().contains(text));
    }

    /** Another user, logged in with the program's connection; got has what reaches it. */
    static class Peer implements RosterModel, PostModel {
        /**
         * updateStatus adds "jid: text", e.g. "alice@localhost: how's bob?"; showMessage adds the
         * notice unchanged.
         */
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<String>();
        final XmppConnection xmpp = new XmppConnection(this, this, SydavanME.SERVICE);

        Peer(String user) throws Exception {
            // This blocks until the login succeeds. From then on the peer's own reader thread
            // fills got.
            xmpp.connect(user + "@localhost", "secret", "");
        }

        public void updateStatus(String jid, String text) {
            got.add(jid + ": " + text);
        }

        public void showMessage(String message) {
            got.add(message);
        }

        /**
         * Posts, roster entries and presence reaching a peer are ignored.
         */
        public void addPost(PostData post) {}

        public void updateItem(RosterItem item) {}

        public void updatePresence(Presence p) {}

        public void applyResources(Vector v) {}
    }
}
