/*
 * Tests the picture viewer on a folder /a/view/ that holds three generated all-red pictures and
 * one file of text bytes. It drives the viewer through key codes and commands. It checks the
 * properties text, the list row that is selected on leaving, and the box of non-white pixels that
 * the viewer paints. Most tests open a picture with view, read state through props or drawn, and
 * leave with quit.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The picture viewer and the thumbnails of a folder list. */
public class ViewerTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
        // Writing is skipped when a/view already exists under root, so the pictures are made once
        // and later tests find them in place.
        if (new File(root, "a/view").exists()) return;
        picture("p1.jpg", 400, 300);
        picture("p2.gif", 120, 200);
        picture("p3.png", 100, 50);
        // The p0 name puts this file first, so the rows are p0broken, p1, p2, p3, and the wrap and
        // thumbnail tests rely on that order.
        file("a/view/p0broken.jpg", "not a picture".getBytes());
    }

    private static void picture(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xFF0000);
        File f = new File(root, "a/view/" + name);
        f.getParentFile().mkdirs();
        // The format comes from the name after its three-character "pN." prefix, e.g. "p3.png"
        // gives "png", so a name needs a one-character stem.
        ImageIO.write(img, name.substring(3), f);
    }

    private static void view(String name) throws Exception {
        Lists.open("/a/view/");
        choose(name, "Открыть");
        waitFor("ImageCtrl");
    }

    /** The picture properties the menu key shows, closed again. */
    private static String props(String name) throws Exception {
        key(-23);
        waitFor(name);
        // The text is read before closing, while the properties screen is still current.
        String t = text();
        command("Закрыть");
        waitFor("ImageCtrl");
        return t;
    }

    /** Leaves the viewer with a key; the row of the picture shown is selected. */
    private static String quit(int key) throws Exception {
        key(key);
        waitFor("/a/view/");
        List l = (List) current();
        return l.getString(l.getSelectedIndex());
    }

    /** Where the viewer draws non-white pixels: "left,top,right,bottom". */
    private static String drawn() {
        Canvas c = (Canvas) current();
        // The viewer paints into an off-screen image the size of the canvas, so its pixels can be
        // read back.
        Image screen = Image.createImage(c.getWidth(), c.getHeight());
        ((ImageCtrl) c).paint(screen.getGraphics());
        int[] px = new int[c.getWidth() * c.getHeight()];
        screen.getRGB(px, 0, c.getWidth(), 0, 0, c.getWidth(), c.getHeight());
        // The sentinels remain when no pixel is drawn, which gives "9999,9999,-1,-1";
        // brokenFileShowsErrorPicture tests for that prefix.
        int x0 = 9999, y0 = 9999, x1 = -1, y1 = -1;
        for (int i = 0; i < px.length; i++) {
            // Alpha is masked off, so only pure white counts as background.
            if ((px[i] & 0xFFFFFF) == 0xFFFFFF) continue;
            int x = i % c.getWidth(), y = i / c.getWidth();
            x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
        }
        return x0 + "," + y0 + "," + x1 + "," + y1;
    }

    @Test
    public void zoomStopsAtBothEnds() throws Exception {
        view("p1.jpg");
        // 400x300 opens at 272x204, 0.68 of its size, with the 4:3 shape kept.
        assertEquals("Ширина: 400\nВысота: 300\nТекущая ширина: 272\nТекущая высота: 204\n", props("p1.jpg"));
        key(-1);
        key(-1);
        assertTrue(props("p1.jpg").endsWith("ширина: 320\nТекущая высота: 240\n"));
        key(-6);
        assertTrue(props("p1.jpg").endsWith("ширина: 272\nТекущая высота: 204\n"));
        key(-6);
        key(-6);
        key(-6);
        // Three more -6 presses after 272x204 end at 160x120.
        assertTrue(props("p1.jpg").endsWith("ширина: 160\nТекущая высота: 120\n"));
        assertEquals("p1.jpg", quit(Canvas.KEY_NUM0));
    }

    @Test
    public void previousAndNextWrap() throws Exception {
        view("p1.jpg");
        key(-2);
        key(-2);
        // Two presses of -2 from p1 pass p0broken and wrap to p3.
        assertTrue(props("p3.png").startsWith("Ширина: 100\n"));
        key(-5);
        // -5 from p3 wraps forward to p0broken, which stays the selected row after leaving.
        assertEquals("p0broken.jpg", quit(-21));
    }

    @Test
    public void panLimitsRotationAndReset() throws Exception {
        view("p3.png");
        // The 100x50 picture is centred: 38+137 and 85+134 put the canvas at 176x220.
        assertEquals("38,85,137,134", drawn());
        key(Canvas.KEY_NUM4);
        // One NUM4 press moves the picture 20 pixels to the right.
        assertEquals("58,85,157,134", drawn());
        for (int i = 0; i < 3; i++) key(Canvas.KEY_NUM4);
        for (int i = 0; i < 5; i++) key(Canvas.KEY_NUM8);
        // After four NUM4 presses x stops at 75..174, short of the canvas edge; five NUM8 presses
        // move y up to 1..50.
        assertEquals("75,1,174,50", drawn());
        key(Canvas.KEY_NUM5);
        key(Canvas.KEY_POUND);
        // Rotated, the box becomes 50x100 and keeps the right and bottom edges 137,134.
        assertEquals("88,35,137,134", drawn());
        for (int i = 0; i < 7; i++) key(Canvas.KEY_POUND);
        // Eight presses of # in all bring back the first box.
        assertEquals("38,85,137,134", drawn());
        key(Canvas.KEY_STAR);
        assertEquals("88,85,137,184", drawn());
        key(Canvas.KEY_NUM5);
        assertEquals("38,85,137,134", drawn());
        quit(Canvas.KEY_NUM0);
    }

    @Test
    public void brokenFileShowsErrorPicture() throws Exception {
        view("p0broken.jpg");
        // The error picture is as wide as the canvas.
        assertTrue(props("p0broken.jpg").startsWith("Ширина: " + current().getWidth() + "\n"));
        assertFalse(drawn().startsWith("9999"));
        quit(-21);
    }

    @Test
    public void thumbnailsThenBack() throws Exception {
        Node.autoPreview = true;
        try {
            Lists.open("/a/view/");
            List l = (List) current();
            // Thumbnails load in the background, so the test polls for up to 500×10 ms until row 3
            // reaches its full width of 100.
            for (int i = 0; i < 500 && l.getImage(3).getWidth() != 100; i++) Thread.sleep(10);
            // The unreadable file gets the shared x.jpg resource image itself, not a copy.
            assertSame(Constants.getResourceImage("x.jpg"), l.getImage(0));
            // 400x300 gives 32x24 and 120x200 gives 19x32 (120*32/200 = 19.2, truncated); 100x50
            // keeps its size.
            assertEquals("32x24 19x32 100x50", size(l.getImage(1)) + " " + size(l.getImage(2)) + " " + size(l.getImage(3)));
            command("Назад");
            waitFor("Phone manager");
            new Node(display(), main, "/a/view/");
            command("Назад");
            waitFor("Phone manager");
        } finally {
            // The flag is static, so it is reset here and later tests run without thumbnails.
            Node.autoPreview = false;
        }
    }

    private static String size(Image i) {
        return i.getWidth() + "x" + i.getHeight();
    }
}
