/*
 * Drives the account form in the emulated phone against a server on localhost. The tests run in
 * name order in one MIDlet and one record store, each starting where the last left off: refused
 * input, a failed connection, a good login that saves the account, the saved account on a new
 * form, a wrong password and quitting.
 */
package com.sydavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The start and the account form, against the stand-in server (stubs/server.sh). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void t1JidWithoutAtIsRefused() throws Exception {
        Phone.type("alice", "secret", "");
        Phone.press("Connect");
        Phone.answer("Warning\nIncorrect JID", "OK");
        Phone.waitFor("the account form", () -> Phone.text().contains("[alice]"));
        // The form refuses the jid itself, so no connection is made.
        assertNull(SydavanME.xmpp);
    }

    @Test
    public void t2HostWhereNothingListens() throws Exception {
        Phone.type("alice@localhost", "secret", "nothing.invalid");
        Phone.press("Connect");
        // Retry fails the same way; Edit goes back to the form with the host kept.
        Phone.answer("Connection failed.\n[nothing.invalid]: ", "Retry");
        Phone.answer("Connection failed.", "Edit");
        Phone.waitForText("[nothing.invalid]\n");
        assertNull(SydavanME.xmpp);
    }

    @Test
    public void t3GoodLoginSavesAccountAndShowsRoster() throws Exception {
        Phone.type("alice@localhost", "secret", "");
        Phone.press("Connect");
        Phone.waitFor("the roster", () -> Phone.row("Bob") >= 0);
        assertNotNull(SydavanME.xmpp);
        // A successful login leaves the account in this record store.
        RecordStore rs = RecordStore.openRecordStore("JabberAccount", false);
        assertEquals(3, rs.getNumRecords());
        rs.closeRecordStore();
    }

    @Test
    public void t4StartShowsSavedAccount() throws Exception {
        new AccountSettings((SydavanME) MIDletBridge.getCurrentMIDlet()).u();
        Phone.waitForText("[alice@localhost]\n");
        assertTrue(Phone.text().contains("[secret]"));
        javax.microedition.lcdui.Displayable shown = Phone.screen();
        // The program's own form differs from the screen of the new form, so the screen must
        // change.
        SydavanME.acc.u();
        Phone.waitFor("the program's account form", () -> Phone.screen() != shown);
    }

    @Test
    public void t5WrongPasswordContinueKeepsEditsRevertRestores() throws Exception {
        Phone.type("alice@localhost", "wrong", "");
        Phone.press("Connect");
        Phone.answer("Failed authentification.\n[localhost]: not-authorized", "Continue");
        Phone.waitForText("[wrong]");
        Phone.press("Connect");
        // Continue kept the typed wrong password; Revert brings back the one saved by the good
        // login.
        Phone.answer("Failed authentification.", "Revert");
        Phone.waitForText("[secret]");
    }

    @Test
    public void t6QuitEndsTheProgram() throws Exception {
        SydavanME midlet = (SydavanME) MIDletBridge.getCurrentMIDlet();
        Phone.press("Quit");
        // Quitting ends the MIDlet, so the current one changes.
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
