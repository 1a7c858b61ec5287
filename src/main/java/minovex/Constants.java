package minovex;

import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Image;

/**
 * Icons of the MIDlet and the rules that sort a path into a group, name it and show it.
 */
public class Constants {
    /**
     * Null until a Constants is built, and null for any icon whose resource fails to load.
     */
    public static Image iconDisk, iconFolder, iconFolderAudio, iconFolderPicture, iconFolderVideo;
    public static Image iconDelFile, iconStop, iconMedia, iconMediaCtrl;
    private static Image iconFile, iconPicture, iconAudio, iconText;

    // Загрузка изображений
    public Constants() {
        iconDisk = load("disk");
        iconFolder = load("folder");
        iconFolderAudio = load("folder_audio");
        iconFolderPicture = load("folder_picture");
        iconFolderVideo = load("folder_video");
        iconDelFile = load("del_file");
        iconStop = load("stop");
        iconMedia = load("media");
        iconMediaCtrl = load("media_ctrl");
        iconFile = load("file");
        iconPicture = load("picture");
        iconAudio = load("audio");
        iconText = load("text");
    }

    /**
     * Only an IOException is turned into null. A missing icon then shows as no image rather than
     * stopping the start.
     */
    private static Image load(String name) {
        try {
            return Image.createImage("/res/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 0 folder, 1 any other file, 2 picture, 3 audio, 5 text; the case of the extension is
     * ignored.
     */
    public static int getResourceGroupIndex(String path) {
        // Upper-casing once makes every extension test below case-blind, so "x.Midi" and "x.MIDI"
        // both give 3.
        String s = path.toUpperCase();
        // A trailing slash marks a folder. It is tested first, so "x.txt/" is a folder, not a
        // text.
        if (s.endsWith("/")) return 0;
        if (s.endsWith(".JPG") || s.endsWith(".GIF") || s.endsWith(".PNG")) return 2;
        // ".MIDI" needs its own test because ".MID" does not end "X.MIDI".
        if (s.endsWith(".WAV") || s.endsWith(".MP3") || s.endsWith(".MID") || s.endsWith(".MIDI")
                || s.endsWith(".AMR") || s.endsWith(".IMY")) return 3;
        if (s.endsWith(".TXT")) return 5;
        // Group 4 is never returned here. A name with no dot, such as "/a/jpg", also falls through
        // to 1.
        return 1;
    }

    /**
     * Groups 1 and anything unlisted fall to the plain file icon.
     */
    public static Image getResourceImage(String path) {
        switch (getResourceGroupIndex(path)) {
            case 0: return iconFolder;
            case 2: return iconPicture;
            case 3: return iconAudio;
            case 5: return iconText;
            default: return iconFile;
        }
    }

    /** The last part of a path: "/a/Picture/cat.jpg" gives "cat.jpg", "/a/Music/" gives "Music/". */
    public static String getResourceName(String path) {
        // The search starts at length - 2 so that a folder's trailing slash is skipped and kept.
        // For "/a/Music/" (length 9) it finds the '/' at 2 and returns "Music/". With no other
        // slash it returns the whole string.
        return path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
    }

    /** A folder's row text, from its bare name: "Music" gives "Music/". */
    public static String getResourcePath(String name) {
        return name + "/";
    }

    /** One byte of a Windows-1251 text as its character. */
    public static char byte2char(byte b) {
        // Masking turns the signed byte into 0..255; without it every byte from 0x80 up would be
        // negative and miss the tests below.
        int c = b & 0xFF;
        // 0xC0..0xFF run in the same order as U+0410..U+044F, so 0xFF gives 'А' + 63 = 'я'.
        if (c >= 0xC0) return (char) ('А' + c - 0xC0);
        if (c == 0xA8) return 'Ё';
        if (c == 0xB8) return 'ё';
        // Every other byte keeps its own value as the char, so ASCII passes unchanged.
        return (char) c;
    }

    /** Date and time as "11.04.2005 13:45". */
    public static String longDateTime2String(long millis) {
        // The default time zone is used, so the same millis can print differently on another
        // phone.
        Calendar c = Calendar.getInstance();
        c.setTime(new java.util.Date(millis));
        // MONTH counts from 0, hence the + 1. The year is not padded.
        return two(c.get(Calendar.DAY_OF_MONTH)) + "." + two(c.get(Calendar.MONTH) + 1) + "."
                + c.get(Calendar.YEAR) + " " + two(c.get(Calendar.HOUR_OF_DAY)) + ":"
                + two(c.get(Calendar.MINUTE));
    }

    /**
     * Pads to two digits only: 5 gives "05", and 13 stays "13".
     */
    private static String two(int n) {
        return (n < 10 ? "0" : "") + n;
    }
}
