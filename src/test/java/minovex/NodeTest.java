/*
 * Checks how a folder list orders and draws its rows, and opening a subfolder and then a text file
 * from it.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class NodeTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
    }

    @Test
    public void listingFoldersFirstSortedWithIcons() throws Exception {
        file("a/list/zeta.txt", new byte[0]);
        file("a/list/Beta.wav", new byte[0]);
        file("a/list/alpha.jpg", new byte[0]);
        file("a/list/Video/v.3gp", new byte[0]);
        file("a/list/Audio/s.wav", new byte[0]);
        file("a/list/other/o", new byte[0]);
        Lists.open("/a/list/");
        // Folders come before files. Each group is sorted by char code, so capitals go first:
        // Audio, Video, other, then Beta, alpha, zeta.
        assertEquals("Audio/,Video/,other/,Beta.wav,alpha.jpg,zeta.txt", rows());
        List l = (List) current();
        // Folders named Audio and Video get their own icons; any other folder gets the plain
        // folder icon.
        assertSame(Constants.iconFolderAudio, l.getImage(0));
        assertSame(Constants.iconFolderVideo, l.getImage(1));
        assertSame(Constants.iconFolder, l.getImage(2));
        assertSame(Constants.getResourceImage("x.mp3"), l.getImage(3));
        // .wav shares the .mp3 icon, since both are group 3, and .jpg gets a different one.
        assertNotSame(l.getImage(3), l.getImage(4));
    }

    @Test
    public void openFolderThenTextFile() throws Exception {
        file("a/open/inner/note.txt", "Привет\r\nмир".getBytes("windows-1251"));
        Lists.open("/a/open/");
        choose("inner/", "Открыть");
        waitFor("/a/open/inner/");
        choose("note.txt", "Открыть");
        waitFor("note.txt");
        // The file is Windows-1251 bytes. The reader keeps '\r' but drops the '\n' of "\r\n".
        assertEquals("Привет\rмир", text());
        command("Назад");
        waitFor("/a/open/inner/");
    }
}
