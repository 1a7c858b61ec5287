/*
 * Checks the pure rules that folder lists depend on: grouping a path by its ending, taking a row
 * name from a path, turning Windows-1251 bytes into characters, and the order Node.sortList gives.
 * None of these tests needs a screen.
 */
package minovex;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** The rules the lists rest on: groups, names, the reader's bytes, sorting. */
public class ConstantsTest {
    @Test
    public void groupIndexIgnoresCase() {
        assertEquals(0, Constants.getResourceGroupIndex("/a/Music/"));
        assertEquals(2, Constants.getResourceGroupIndex("/a/cat.JPG"));
        assertEquals(2, Constants.getResourceGroupIndex("/a/x.gif"));
        assertEquals(3, Constants.getResourceGroupIndex("/a/x.Midi"));
        assertEquals(3, Constants.getResourceGroupIndex("/a/x.imy"));
        assertEquals(5, Constants.getResourceGroupIndex("/a/x.TXT"));
        assertEquals(1, Constants.getResourceGroupIndex("/a/x.utf"));
        // Without a dot, "jpg" is not an extension, so the path falls into the default group 1.
        assertEquals(1, Constants.getResourceGroupIndex("/a/jpg"));
    }

    @Test
    public void resourceNames() {
        assertEquals("cat.jpg", Constants.getResourceName("/a/Picture/cat.jpg"));
        assertEquals("Picture/", Constants.getResourceName("/a/Picture/"));
        assertEquals("Picture/", Constants.getResourcePath("Picture"));
    }

    @Test
    public void windows1251Bytes() {
        assertEquals('A', Constants.byte2char((byte) 'A'));
        assertEquals('А', Constants.byte2char((byte) 0xC0));
        // 0xFF is 0xC0 + 63, so it maps to 'А' + 63, which is 'я'.
        assertEquals('я', Constants.byte2char((byte) 0xFF));
        assertEquals('Ё', Constants.byte2char((byte) 0xA8));
        assertEquals('ё', Constants.byte2char((byte) 0xB8));
    }

    @Test
    public void sortIsCaseSensitive() {
        Vector v = new Vector();
        v.addElement("b");
        v.addElement("B");
        v.addElement("a");
        // The expected order follows char codes: 'B' is 66 and sorts before 'a' (97) and 'b' (98).
        assertEquals("[B, a, b]", Node.sortList(v).toString());
    }
}
