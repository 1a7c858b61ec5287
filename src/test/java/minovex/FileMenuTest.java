/*
 * Drives the File and Go submenus and the UTF Notepad of a folder list against real files under
 * the phone root. Each test builds its own folder under /a, opens its list through Lists.open, and
 * works the menus through the submenu helper. After each action it waits for the folder's title
 * again before reading rows or files. Because the root lives for the whole JVM, distinct folder
 * names keep the tests apart.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static minovex.Lists.open;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The File and Go submenus and the UTF Notepad of a folder list. */
public class FileMenuTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
    }

    /**
     * The submenu's title is the label of the command that opens it, so waiting for that title
     * confirms the submenu is shown before a row is chosen.
     */
    private static void submenu(String menu, String row) throws Exception {
        command(menu);
        waitFor(menu);
        choose(row, "Ok");
    }

    @Test
    public void copyThenPaste() throws Exception {
        file("a/copy/src/f.txt", "data".getBytes());
        new File(root, "a/copy/dst").mkdirs();
        open("/a/copy/src/");
        submenu("Файл", "Копировать");
        open("/a/copy/dst/");
        submenu("Файл", "Вставить");
        waitFor("/a/copy/dst/");
        assertEquals("f.txt", rows());
        assertEquals("data", new String(Files.readAllBytes(new File(root, "a/copy/dst/f.txt").toPath())));
        // A copy leaves the source in place; only a cut removes it.
        assertTrue(new File(root, "a/copy/src/f.txt").exists());
    }

    @Test
    public void cutMarksRowThenPasteMovesFile() throws Exception {
        file("a/cut/src/g.txt", "g".getBytes());
        new File(root, "a/cut/dst").mkdirs();
        open("/a/cut/src/");
        submenu("Файл", "Вырезать");
        waitFor("/a/cut/src/");
        // A cut marks its row with the delete-file icon until the paste.
        assertSame(Constants.iconDelFile, ((List) current()).getImage(0));
        open("/a/cut/dst/");
        submenu("Файл", "Вставить");
        waitFor("/a/cut/dst/");
        assertEquals("g.txt", rows());
        assertFalse(new File(root, "a/cut/src/g.txt").exists());
        // cut and pasted into its own folder, the file stays
        submenu("Файл", "Вырезать");
        waitFor("/a/cut/dst/");
        submenu("Файл", "Вставить");
        waitFor("/a/cut/dst/");
        assertEquals("g.txt", rows());
        assertEquals("g", new String(Files.readAllBytes(new File(root, "a/cut/dst/g.txt").toPath())));
    }

    @Test
    public void pasteWithNothingCopiedDoesNothing() throws Exception {
        new File(root, "a/empty").mkdirs();
        open("/a/empty/");
        submenu("Файл", "Вставить");
        waitFor("/a/empty/");
        // With nothing copied or cut, the paste writes nothing into the folder.
        assertEquals(0, new File(root, "a/empty").list().length);
    }

    @Test
    public void renameShowsNameAndIgnoresBlank() throws Exception {
        file("a/ren/old.txt", "r".getBytes());
        open("/a/ren/");
        submenu("Файл", "Переименовать");
        waitFor("Новое имя:");
        assertEquals("old.txt", text());
        // Blank input is ignored, so old.txt keeps its name.
        type("  ");
        command("Ok");
        waitFor("/a/ren/");
        assertTrue(new File(root, "a/ren/old.txt").exists());
        submenu("Файл", "Переименовать");
        waitFor("Новое имя:");
        type("new.txt");
        command("Ok");
        waitFor("/a/ren/");
        assertEquals("new.txt", rows());
        assertEquals("[new.txt]", java.util.Arrays.toString(new File(root, "a/ren").list()));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        file("a/del/gone.txt", "d".getBytes());
        open("/a/del/");
        submenu("Файл", "Удалить");
        // The confirmation box's title is "Удалить?\n", and its text is the row's name.
        waitFor("Удалить?\n");
        assertEquals("gone.txt", text());
        command("Отмена");
        waitFor("/a/del/");
        assertTrue(new File(root, "a/del/gone.txt").exists());
        submenu("Файл", "Удалить");
        waitFor("Удалить?\n");
        command("Ok");
        waitFor("/a/del/");
        assertEquals("", rows());
        assertFalse(new File(root, "a/del/gone.txt").exists());
    }

    @Test
    public void goUpBeginEnd() throws Exception {
        file("a/go/one/1.txt", new byte[0]);
        file("a/go/one/2.txt", new byte[0]);
        file("a/go/one/3.txt", new byte[0]);
        open("/a/go/one/");
        submenu("Переход", "В конец");
        waitFor("/a/go/one/");
        // Three rows, so the end is index 2.
        assertEquals(2, ((List) current()).getSelectedIndex());
        submenu("Переход", "В начало");
        waitFor("/a/go/one/");
        assertEquals(0, ((List) current()).getSelectedIndex());
        submenu("Переход", "Наверх");
        waitFor("/a/go/");
        open("/b/");
        submenu("Переход", "Наверх");
        // At a root, Наверх leaves the list in place, so there is no new screen to wait for; a
        // short sleep gives it time before the title is checked.
        Thread.sleep(200);
        assertEquals("/b/", current().getTitle());
    }

    @Test
    public void utfNotepadSavesAndReopens() throws Exception {
        new File(root, "a/utf").mkdirs();
        open("/a/utf/");
        command("UTF Notepad");
        waitFor("UTF Notepad");
        // A new note offers the name myutf.utf and shows "<empty>" as its text.
        assertEquals("myutf.utf<empty>", text());
        ((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) current()).get(1)).setString("Текст");
        String longText = new String(new char[300]).replace('\0', 'ж');
        // long.utf is written before the save, so the list refreshed by the save already shows it.
        // writeUTF stores 300 × 2 bytes for 'ж'.
        java.io.DataOutputStream out = new java.io.DataOutputStream(new java.io.FileOutputStream(new File(root, "a/utf/long.utf")));
        out.writeUTF(longText);
        out.close();
        command("Сохранить");
        waitFor("/a/utf/");
        assertEquals("long.utf,myutf.utf", rows());
        // The note is saved in DataOutputStream.writeUTF format, so readUTF gets it back.
        assertEquals("Текст", new java.io.DataInputStream(new java.io.FileInputStream(new File(root, "a/utf/myutf.utf"))).readUTF());
        choose("myutf.utf", "Открыть");
        waitFor("UTF Notepad");
        assertEquals("myutf.utfТекст", text());
        command("Отмена");
        waitFor("/a/utf/");
        // a text longer than 255 characters opens too
        choose("long.utf", "Открыть");
        waitFor("UTF Notepad");
        assertEquals("long.utf" + longText, text());
    }
}
