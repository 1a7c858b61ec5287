/*
 * Covers navigation state shared through static fields of Node and Favorites: bookmarks, favorites
 * and the preview flag. It also restarts the MIDlet to prove that favorites and preview are saved
 * on leaving. Tests clear or record these statics before changing them, because they outlive each
 * test within the JVM.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/** Set folder, favorites, bookmarks, the preview toggle, About, and saving on Exit and Quit. */
public class NavigationTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
    }

    /**
     * Lists.open only shows a path, so the folder is created first.
     */
    private static void open(String path) throws Exception {
        new File(root, path).mkdirs();
        Lists.open(path);
    }

    private static void nav(String row) throws Exception {
        command("Навигация");
        waitFor("Навигация");
        choose(row, "Ok");
    }

    @Test
    public void setFolderFromMainListOpensAndBookmarks() throws Exception {
        new File(root, "a/set").mkdirs();
        // The current count is recorded because earlier tests may already have left bookmarks.
        int marks = Node.listBookmark.size();
        command("Задать папку");
        waitFor("Новое имя:");
        command("Отмена");
        waitFor("Phone manager");
        // A cancelled prompt adds no bookmark.
        assertEquals(marks, Node.listBookmark.size());
        command("Задать папку");
        waitFor("Новое имя:");
        // Spaces around the input are dropped and a '/' is appended, so " /a/set " opens
        // "/a/set/".
        type(" /a/set ");
        command("Ok");
        waitFor("/a/set/");
        assertEquals("/a/set/", ((Node) Node.listBookmark.lastElement()).path);
        // numBookmark ends up equal to the old size, which is the index of the bookmark just
        // added.
        assertEquals(marks, Node.numBookmark);
    }

    @Test
    public void setFolderFromFolderBookmarksItFirst() throws Exception {
        open("/a/from/");
        new File(root, "a/from/to").mkdirs();
        nav("Задать папку");
        waitFor("Папка:");
        assertEquals("/a/from/", text());
        type("/a/from/to");
        command("Ok");
        waitFor("/a/from/to/");
        // Setting a folder from a folder list bookmarks the folder being left, not the one opened.
        assertEquals("/a/from/", ((Node) Node.listBookmark.lastElement()).path);
    }

    @Test
    public void favoritesAddOpenDelete() throws Exception {
        Favorites.vFavorites.removeAllElements();
        command("Избранное");
        waitFor("Избранное");
        command("Открыть");
        // Открыть and Удалить on an empty favorites list must do nothing and not throw.
        command("Удалить");
        assertEquals("", rows());
        open("/a/fav/");
        nav("Добавить в избранное");
        waitFor("/a/fav/");
        nav("Избранное");
        waitFor("Избранное");
        choose("/a/fav/", "Открыть");
        waitFor("/a/fav/");
        home();
        command("Избранное");
        waitFor("Избранное");
        choose("/a/fav/", "Удалить");
        assertEquals("", rows());
        assertEquals(0, Favorites.vFavorites.size());
    }

    @Test
    public void nextBookmarkWraps() throws Exception {
        Node.listBookmark.removeAllElements();
        open("/a/bm1/");
        nav("Закладка");
        waitFor("/a/bm1/");
        open("/a/bm2/");
        nav("Закладка");
        waitFor("/a/bm2/");
        nav("Перейти");
        waitFor("/a/bm1/");
        nav("Перейти");
        // With two bookmarks, the second Перейти wraps from bm1 back to bm2.
        waitFor("/a/bm2/");
    }

    @Test
    public void previewToggleAndAbout() throws Exception {
        command("Предпросмотр");
        waitFor("Splash");
        // The flag is flipped while the splash shows, and afterwards the screen the command came
        // from returns.
        assertTrue(Node.autoPreview);
        waitFor("Phone manager");
        open("/a/pre/");
        command("Предпросмотр");
        waitFor("Splash");
        assertFalse(Node.autoPreview);
        waitFor("/a/pre/");

        command("О программе");
        waitFor("Splash");
        Thread.sleep(500);
        // The About splash still shows after 500 ms, so it waits for a key.
        assertEquals("Splash", current().getClass().getSimpleName());
        key(Canvas.KEY_NUM5);
        waitFor("/a/pre/");
    }

    /** Favorites and the preview flag are saved on leaving, and read back on the next start. */
    private static void leaveAndStartAgain(String command) throws Exception {
        Favorites.vFavorites.addElement("/b/");
        Node.autoPreview = true;
        command(command);
        Favorites.vFavorites.removeAllElements();
        Node.autoPreview = false;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        main = waitFor("Phone manager");
        assertEquals("[/b/]", Favorites.vFavorites.toString());
        assertTrue(Node.autoPreview);
        // Reset so that later tests keep preview off, as Phone.start set it.
        Favorites.vFavorites.removeAllElements();
        Node.autoPreview = false;
    }

    @Test
    public void exitAndQuitSaveSettings() throws Exception {
        leaveAndStartAgain("Выход");
        open("/a/quit/");
        leaveAndStartAgain("Выход");
    }
}
