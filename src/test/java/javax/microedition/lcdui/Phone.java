package javax.microedition.lcdui;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs MinoVex in MicroEmulator's headless mode and works its screens as a user would: it lives in
 * lcdui's package to reach the commands and the listener of a screen.
 */
public class Phone {
    /**
     * Shared by every test class in the JVM. It is null only until start() runs.
     */
    public static File root;
    public static Displayable main;

    /** Makes a phone folder with roots "a" and "b", and starts the MIDlet once per test JVM. */
    public static synchronized void start() throws Exception {
        // A second Headless.main would start a second emulator, so later calls return here.
        if (root != null) return;
        root = Files.createTempDirectory("phone").toFile();
        new File(root, "a").mkdir();
        new File(root, "b").mkdir();
        // Set before the MIDlet starts. PlayerTest points it at an empty folder for a while and
        // then restores it.
        System.setProperty("phone.root", root.getPath());
        Headless.main(new String[] {"--usesystemclassloader", "minovex.MinoVex"});
        // Kept so home() can return to it. NavigationTest reassigns it after restarting the
        // MIDlet.
        main = waitFor("Phone manager");
        // each folder list's preview thread spins while another screen shows: the tests that want
        // thumbnails turn it on
        minovex.Node.autoPreview = false;
    }

    /** Back to the main list. */
    public static void home() throws InterruptedException {
        display().setCurrent(main);
        waitFor("Phone manager");
    }

    public static File file(String path, byte[] data) throws Exception {
        File f = new File(root, path);
        // Parent folders are made so nested paths like "a/go/one/1.txt" work in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    public static Display display() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** Waits up to 5 s for a screen with this title (or class name, for a canvas). */
    public static Displayable waitFor(String title) throws InterruptedException {
        // 500 polls of 10 ms give the 5 s limit.
        for (int i = 0; i < 500; i++) {
            Displayable d = current();
            // A canvas has no title, so it is matched by class name, such as "Splash" or
            // "PlayerCtrl".
            if (d != null && (title.equals(d.getTitle()) || d.getClass().getSimpleName().equals(title))) return d;
            Thread.sleep(10);
        }
        // The message names what shows instead, to make a timeout readable.
        throw new AssertionError("no screen " + title + ", shows " + current() + " " + (current() == null ? "" : current().getTitle()));
    }

    /** Chooses the command with this label on the current screen. */
    public static void command(String label) {
        Displayable d = current();
        Vector commands = d.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                // The listener is called straight from the test thread, so the action has run by
                // the time this returns, apart from anything it starts itself.
                d.getCommandListener().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    /** The labels of the current screen's commands, in the order they were added. */
    public static String labels() {
        Vector commands = current().getCommands();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) s.append(i == 0 ? "" : ",").append(((Command) commands.elementAt(i)).getLabel());
        return s.toString();
    }

    /** Picks a row of the current list (or submenu) by its text, then chooses the command. */
    public static void choose(String row, String label) {
        List l = (List) current();
        for (int i = 0; i < l.size(); i++) {
            if (l.getString(i).equals(row)) {
                // The row is selected first because the listener acts on the selected row.
                l.setSelectedIndex(i, true);
                command(label);
                return;
            }
        }
        throw new AssertionError("no row " + row + " in " + l.getTitle());
    }

    /**
     * Comma-joined row texts; an empty list gives "".
     */
    public static String rows() {
        List l = (List) current();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < l.size(); i++) s.append(i == 0 ? "" : ",").append(l.getString(i));
        return s.toString();
    }

    /** The text of a form's items. */
    public static String text() {
        Form f = (Form) current();
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < f.size(); i++) {
            Item item = f.get(i);
            // Items are joined with no separator, which is why a name and a body read as
            // "myutf.utfТекст". Any item that is not a StringItem is taken as a TextField.
            s.append(item instanceof StringItem ? ((StringItem) item).getText() : ((TextField) item).getString());
        }
        return s.toString();
    }

    /** Types into the text field of the current form. */
    public static void type(String text) {
        ((TextField) ((Form) current()).get(0)).setString(text);
    }

    /** The strings a canvas draws, "|" after each. */
    public static String screen() {
        final StringBuffer s = new StringBuffer();
        // This Graphics records only drawString. Colours, rectangles and images are dropped, so
        // the result is just the texts in drawing order.
        current().paint(new Graphics() {
            public void setColor(int r, int g, int b) { }
            public void fillRect(int x, int y, int w, int h) { }
            public void drawImage(Image i, int x, int y, int a) { }
            public Font getFont() { return Font.getDefaultFont(); }
            public void drawString(String t, int x, int y, int a) { s.append(t).append('|'); }
        });
        return s.toString();
    }

    /** Presses and releases a key; only the release, with press false. */
    public static void key(int code, boolean press) {
        // Press false sends only a release, for a key whose press already went to an earlier
        // screen.
        if (press) current().keyPressed(code);
        current().keyReleased(code);
    }

    public static void key(int code) {
        key(code, true);
    }
}
