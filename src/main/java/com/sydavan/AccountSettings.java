/*
 * Builds the account form with JID, password and optional host fields, fills them from the
 * "JabberAccount" record store on construction, and hands the values to sydavan.connectXmpp when
 * Connect is chosen. saveAccount rewrites the store as three prefixed text records and loadAccount
 * reads them back by prefix. The two error dialogs, shown after a failed login or connection,
 * either reload the stored values, retry with the current field values, or leave the form open for
 * editing. Every method reads the fields directly through their text values, so the form's current
 * contents always win over stored ones.
 */
package com.sydavan;

import com.sun.lwuit.Form;
import com.sun.lwuit.events.ActionEvent;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Command;
import unnamed.CommandListener;
import unnamed.Dialog;
import unnamed.FlowLayout;
import unnamed.FormField;
import unnamed.Label;

public class AccountSettings extends Form implements CommandListener {
    private FormField jidField, passwordField, hostField;
    /**
     * Reopened by each save or load and closed at its end; it only holds the most recent handle.
     */
    private RecordStore recordStore;
    private SydavanME sydavan;

    public AccountSettings(SydavanME sydavan) {
        this.sydavan = sydavan;
        a(new FlowLayout(2));

        d(new Label("JID:"));
        jidField = new FormField();
        d(jidField);

        d(new Label("Password:"));
        passwordField = new FormField();
        d(passwordField);

        d(new Label("Host (opt):"));
        hostField = new FormField();
        d(hostField);

        // Registering the form as its own listener routes the Quit and Connect commands below to
        // actionPerformed by id.
        this.a(this);

        d(new Command("Quit", 0));
        d(new Command("Connect", 1));

        // Must run after the three fields exist, because loading writes straight into them.
        loadAccount();
    }
    
    public void actionPerformed(ActionEvent event) {
        Command cmd = event.getCommand();
        int id = cmd.id;
        // Ids match the commands created in the constructor: 0 quits the application, 1 tries to
        // connect.
        if (id == 0) sydavan.notifyDestroyed();
        if (id == 1) {
            String jid = jidField.text;
            if (jid == null || jid.indexOf('@') < 0) {
                Dialog.show("Warning", "Incorrect JID", 5, null, "OK", "Cancel");
            } else {
                sydavan.connectXmpp(jid, passwordField.text, hostField.text);
            }
        }
    }

    public final void saveAccount() {
        try {
            // Dropping the whole store first means the three records added below replace the old
            // set instead of piling up next to it.
            RecordStore.deleteRecordStore("JabberAccount");
            recordStore = RecordStore.openRecordStore("JabberAccount", true);
            // Each record is "KEY=value" with a four-character key prefix that loadAccount matches
            // and strips.
            byte[] record = ("JID=" + jidField.text).getBytes();
            recordStore.addRecord(record, 0, record.length);
            record = ("Psw=" + passwordField.text).getBytes();
            recordStore.addRecord(record, 0, record.length);
            record = ("Hst=" + hostField.text).getBytes();
            recordStore.addRecord(record, 0, record.length);
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.err.println("Error write to RMS: " + ex);
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records may come back in any order, so each is matched by its prefix; unknown prefixes are
     * skipped, and if a prefix repeats, the last one read wins.
     */
    private void loadAccount() {
        try {
            recordStore = RecordStore.openRecordStore("JabberAccount", true);
            RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                String data = new String(re.nextRecord());
                FormField field = null;
                if (data.startsWith("JID=")) field = jidField;
                else if (data.startsWith("Psw=")) field = passwordField;
                else if (data.startsWith("Hst=")) field = hostField;
                else continue;
                field.setText(data.substring(4));
            }
            re.destroy();
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            System.err.println("Error read from RMS: " + ex);
            // On any store failure all three fields are blanked, so no half-loaded account
            // remains.
            jidField.setText("");
            passwordField.setText("");
            hostField.setText("");
        }
    }

    public final void showAuthError(String message) {
        String server = getServerName();
        Command commands[] = {
            new Command("Continue", 1),
            new Command("Revert", 2)
        };
        Command cmd = Dialog.show("Failed authentification.", "[" + server + "]: " + message, commands[0], commands, 5, null, 0L);
        // Revert (id 2) discards the edits by reloading the stored values; Continue leaves the
        // fields as they are.
        if (cmd.id == 2) loadAccount();
    }

    public final String getServerName() {
        String jid = jidField.text;
        String host = hostField.text;
        String server;
        if (host == null || host.length() <= 0) {
            server = jid.substring(jid.lastIndexOf('@') + 1);
        } else {
            server = host;
        }
        return server;
    }

    public final void showConnectError(String message) {
        String server = getServerName();
        Command commands[] = {
            new Command("Edit", 1),
            new Command("Retry", 2)
        };
        Command cmd = Dialog.show("Connection failed.", "[" + server + "]: " + message, commands[0], commands, 5, null, 0L);
        // Retry reconnects with whatever the fields hold now, unsaved edits included; Edit just
        // closes the dialog.
        if (cmd.id == 2) sydavan.connectXmpp(jidField.text, passwordField.text, hostField.text);
    }
}
