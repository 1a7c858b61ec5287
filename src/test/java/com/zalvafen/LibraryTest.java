/*
 * Exercises MessageBox, IniFile and Splash through the headless phone of Phone, with the test
 * class itself acting as the MessageBoxCallback. Each box is driven by choosing a command on the
 * current screen. The callback's three arguments are kept as one string, so one assertion checks
 * index, button ID and field text together. Before each test the emulator is started once per JVM
 * and the main list is brought back, so a screen left by an earlier test does not leak in.
 */
package com.zalvafen;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class LibraryTest implements MessageBoxCallback {
    /**
     * Last callback as "index:button:text". Each box overwrites it, so a test must read it right
     * after the command that closes the box.
     */
    private String answer;

    public void MessageBoxCallbackProc(int index, int button, String text) {
        answer = index + ":" + button + ":" + text;
    }

    @Before
    public void phone() throws Exception {
        start();
        home();
    }

    /** Opens a box of this style, checks its buttons, and presses each, checking its ID. */
    private void box(int style, String buttons, String ids) throws Exception {
        String[] b = buttons.split(","), id = ids.split(",");
        for (int i = 0; i < b.length; i++) {
            // The style is passed as the index, so the expected answer starts with the style. The
            // title adds i so that waitFor cannot match the box from the previous round.
            new MessageBox(style, display(), this, "style " + style + i, "text", style, false);
            waitFor("style " + style + i);
            // Both sides are sorted because only the set of buttons is checked, not the order they
            // were added in.
            assertEquals(sorted(buttons), sorted(labels()));
            command(b[i]);
            // No text field was asked for, so the text part is "" and the answer ends in ':'. For
            // example, MB_YESNO with Да pressed gives "4:6:" when MB_YESNO is 4.
            assertEquals(style + ":" + id[i] + ":", answer);
        }
    }

    private static String sorted(String labels) {
        String[] l = labels.split(",");
        Arrays.sort(l);
        return Arrays.toString(l);
    }

    @Test
    public void messageBoxStyles() throws Exception {
        box(MessageBox.MB_OK, "Ok", "1");
        box(MessageBox.MB_OKCANCEL, "Отмена,Ok", "2,1");
        box(MessageBox.MB_ABORTRETRYIGNORE, "Прервать,Повторить,Игнорировать", "3,4,5");
        box(MessageBox.MB_YESNOCANCEL, "Отмена,Нет,Да", "2,7,6");
        box(MessageBox.MB_YESNO, "Нет,Да", "7,6");
        box(MessageBox.MB_RETRYCANCEL, "Отмена,Повторить", "2,4");
    }

    @Test
    public void showMessageBoxWithTextField() throws Exception {
        MessageBox.showMessageBox(9, display(), this, "edit", "old", MessageBox.MB_OKCANCEL, true);
        waitFor("edit");
        assertEquals("old", text());
        type("new");
        command("Ok");
        assertEquals("9:1:new", answer);
    }

    @Test
    public void iniFileRoundTripListDelete() {
        IniFile ini = new IniFile("TEST");
        ini.writeStrings(new String[] {"один", ""});
        ini.writeStrings(new String[] {"два", "x"});
        // The second write replaces the first, so only [два, x] is read back.
        assertEquals("[два, x]", Arrays.toString(ini.readStrings()));
        assertTrue(Arrays.asList(IniFile.list()).contains("TEST"));
        IniFile.delete("TEST");
        String[] stores = IniFile.list(); // null when no store is left
        assertTrue(stores == null || !Arrays.asList(stores).contains("TEST"));
        // After delete, the same IniFile object finds no store and reads null.
        assertNull(ini.readStrings());
    }

    @Test
    public void splashTimedAndUntilKey() throws Exception {
        Splash timed = new Splash(display(), main);
        // A timed splash of 300 ms goes back to the main list without any key.
        timed.splashTime = 300;
        timed.show();
        waitFor("Splash");
        waitFor("Phone manager");

        Splash held = new Splash(display(), main);
        held.splashTime = -1;
        held.show();
        waitFor("Splash");
        key(0, false); // the release of the key that chose the command
        // Waiting 600 ms, twice the timed case, shows that a splashTime of -1 keeps the splash up
        // until a key press.
        Thread.sleep(600);
        assertSame(held, current());
        key(0);
        waitFor("Phone manager");
    }
}
