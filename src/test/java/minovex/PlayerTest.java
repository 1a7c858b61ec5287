/*
 * Checks the audio player canvas by pressing keys and reading the strings it draws through
 * Phone.screen. The setup writes silent WAV and header-only MP3 files once, because the phone root
 * persists across the JVM. The tests cover track order in /a/music, the MP3 Player built from
 * every root, files the player cannot open, the stream mode switched from the main list, and the
 * Info screen. shows polls the drawn text, since playback state changes on its own thread.
 */
package minovex;

import static javax.microedition.lcdui.Phone.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.Test;

/** The player, the MP3 Player of all roots, the player mode and Info. */
public class PlayerTest {
    @Before
    public void phone() throws Exception {
        start();
        home();
        // The root persists across tests, so the music files are written only on the first run.
        if (new File(root, "a/music").exists()) return;
        wav("a/music/a.wav", 300);
        mp3("a/music/b.mp3", 400); // 10.4 s
        wav("a/music/c.wav", 5000);
        mp3("b/tunes/z.mp3", 40);
    }

    /** Silence of this many milliseconds, 8 kHz 8 bit mono. */
    private static void wav(String path, int ms) throws Exception {
        AudioFormat f = new AudioFormat(8000, 8, 1, true, false);
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        // At 8 kHz, 8 bit, mono, there are 8 bytes per millisecond. 300 ms gives 2400 bytes, short
        // enough that a.wav ends almost at once.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[ms * 8]), f, ms * 8), AudioFileFormat.Type.WAVE, file);
    }

    /** Frames of MPEG-1 layer III, 128 kbit/s, 44.1 kHz: 417 bytes and 26.12 ms each. */
    private static void mp3(String path, int frames) throws Exception {
        byte[] data = new byte[frames * 417];
        for (int i = 0; i < data.length; i += 417) {
            // Only each frame's header bytes are set; the rest stays zero, which keeps the track
            // silent.
            data[i] = (byte) 0xFF; data[i + 1] = (byte) 0xFB; data[i + 2] = (byte) 0x90; data[i + 3] = (byte) 0x64;
        }
        file(path, data);
    }

    private static void play(String name) throws Exception {
        Lists.open("/a/music/");
        choose(name, "Открыть");
        waitFor("PlayerCtrl");
    }

    /** Waits up to 3 s for the player to draw this. */
    private static void shows(String text) throws Exception {
        for (int i = 0; i < 300 && !screen().contains(text); i++) Thread.sleep(10);
        assertTrue(screen(), screen().contains(text));
    }

    @Test
    public void playerKeys() throws Exception {
        play("b.mp3");
        // 400 frames × 26.12 ms is about 10.4 s, drawn as 00:10.
        shows("b.mp3|Воспроизведение|00:00 / 00:10|Громкость: 100%|");
        key(-6);
        shows("Остановлен");
        key(-1);
        shows("Воспроизведение");
        for (int i = 0; i < 10; i++) key(Canvas.KEY_NUM6);
        // The test expects ten presses of 6 to reach 00:05 and one press of 4 to bring it back to
        // 00:04.
        shows("00:05 / 00:10");
        key(Canvas.KEY_NUM4);
        shows("00:04 / 00:10");
        key(-22);
        shows("00:00 / 00:10");
        key(Canvas.KEY_STAR);
        shows("Громкость: 90%");
        key(Canvas.KEY_POUND);
        key(Canvas.KEY_POUND);
        shows("Громкость: 100%");
        key(Canvas.KEY_NUM5);
        key(-5);
        // After key -5, the next track in the folder, c.wav, is expected; its position is drawn as
        // a percentage.
        shows("c.wav|Воспроизведение|0%|Громкость: 100%|");
        key(-5);
        key(-2);
        key(-2);
        shows("b.mp3|");
        key(Canvas.KEY_NUM0);
        waitFor("/a/music/");
        List l = (List) current();
        // Leaving the player selects, in the folder list, the track that was playing.
        assertEquals("b.mp3", l.getString(l.getSelectedIndex()));
    }

    @Test
    public void endOfTrackStartsNext() throws Exception {
        play("a.wav");
        // a.wav is 300 ms, so when it ends the next track, b.mp3, starts without any key.
        shows("b.mp3|Воспроизведение");
        key(-21);
        waitFor("/a/music/");
    }

    @Test
    public void mp3PlayerListsEveryRootOnce() throws Exception {
        // Counts every .mp3 under the root, including files left by other tests. Two rounds check
        // that opening the player twice does not list a root twice.
        long all = Files.walk(root.toPath()).filter(p -> p.toString().endsWith(".mp3")).count();
        for (int i = 0; i < 2; i++) {
            command("MP3 Player");
            PlayerCtrl p = (PlayerCtrl) waitFor("PlayerCtrl");
            assertEquals(all, p.audioList.size());
            assertTrue(p.audioList.contains("/b/tunes/z.mp3"));
            shows("Воспроизведение");
            key(Canvas.KEY_NUM0);
            waitFor("Phone manager");
        }
        // with no MP3 on any root, the main list stays
        String phone = System.getProperty("phone.root");
        // A fresh empty directory has no MP3. phone.root is restored in finally so that later
        // tests see the real root.
        System.setProperty("phone.root", Files.createTempDirectory("nomp3").toString());
        try {
            command("MP3 Player");
            assertEquals("Phone manager", current().getTitle());
        } finally {
            System.setProperty("phone.root", phone);
        }
    }

    @Test
    public void unplayableTracksShowClosed() throws Exception {
        file("a/bad/x.amr", new byte[10]); // a type the player lacks
        file("a/bad/y.wav", new byte[10]); // no header
        Lists.open("/a/bad/");
        choose("x.amr", "Открыть");
        waitFor("PlayerCtrl");
        shows("x.amr|");
        // These keys are pressed on a track that failed to open. The test only needs them to leave
        // the canvas running.
        key(Canvas.KEY_STAR);
        key(-1);
        key(-6);
        key(Canvas.KEY_NUM6);
        key(-5);
        shows("y.wav|");
        // A track that could not be opened draws only its name.
        assertEquals("y.wav|", screen()); // closed: no state, time or volume
        key(Canvas.KEY_NUM0);
        waitFor("/a/bad/");
    }

    @Test
    public void streamModeAlsoPlays() throws Exception {
        assertTrue(MinoVex.useFileProtocol);
        command("File/Content-type");
        waitFor("Splash");
        assertFalse(MinoVex.useFileProtocol);
        key(0);
        waitFor("Phone manager");
        try {
            play("b.mp3");
            shows("Воспроизведение|00:00 / 00:10|");
            key(Canvas.KEY_NUM0);
        } finally {
            // Restored even if the test fails, since the flag is static and info expects the file
            // protocol.
            MinoVex.useFileProtocol = true;
        }
    }

    @Test
    public void info() throws Exception {
        command("Информация");
        waitFor("Информация");
        String t = text();
        // Preview is off and the file protocol is on, as Phone.start and streamModeAlsoPlays leave
        // them.
        assertTrue(t, t.startsWith("Предпросмотр выключен\n\nИспользуется протокол \"file\"\n\nПамять:\nВсего: "));
        assertTrue(t, t.contains("protocol \"file\":\naudio/x-wav\naudio/x-mp3\naudio/x-midi\n"));
        assertTrue(t, t.contains("content-type \"audio/x-mp3\":\nfile\n"));
        command("Ok");
        waitFor("Phone manager");
    }
}
