/*
 * Checks the main list that MinoVex shows at start: the roots made by Phone.start, opening a root,
 * the Properties screen for a folder and for a file, and Help.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class MainListTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
    }

    @Test
    public void startListsRootsWithDiskIcon() {
        assertEquals("/a/,/b/", rows());
        // Roots get the disk icon rather than the folder icon.
        assertSame(Constants.iconDisk, ((List) current()).getImage(0));
    }

    @Test
    public void openRoot() throws Exception {
        file("b/Docs/x.txt", "x".getBytes());
        choose("/b/", "Открыть");
        waitFor("/b/");
        assertTrue(rows(), rows().startsWith("Docs/"));
        command("Назад");
        waitFor("Phone manager");
    }

    @Test
    public void propertiesOfRootFolderAndFile() throws Exception {
        file("b/props/five.txt", "12345".getBytes());
        choose("/b/", "Свойства");
        waitFor("Свойства");
        // Checks only parts of the text, since the sizes and the device total depend on the host.
        assertTrue(text(), text().contains("  каталог\nРазмер каталога:\n"));
        assertTrue(text(), text().contains("Всего по устройству:"));
        command("Закрыть");
        waitFor("Phone manager");

        new ResProp(display(), main, "/b/props/five.txt");
        waitFor("Свойства");
        String t = text();
        assertTrue(t, t.contains("Имя:\n  /b/props/five.txt\nТип:\n  файл\nРазмер файла:\n5 байт\nАтрибуты:\nчтение\nзапись\n"));
        // The date follows longDateTime2String, "dd.MM.yyyy HH:mm". The pattern needs a year
        // starting with 20.
        assertTrue(t, t.matches("(?s).*Последнее изменение:\n\\d\\d\\.\\d\\d\\.20\\d\\d \\d\\d:\\d\\d\n.*"));
    }

    @Test
    public void helpAndBack() throws Exception {
        command("Помощь");
        waitFor("Справка");
        assertTrue(text().contains("Подменю Файл:"));
        command("Назад");
        waitFor("Phone manager");
    }
}
