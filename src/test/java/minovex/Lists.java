package minovex;

import javax.microedition.lcdui.Phone;

/** Folder lists for the tests: Node's constructor is package-private. */
class Lists {
    /** Shows the folder list of path, as choosing it does, and waits for it. */
    static void open(String path) throws Exception {
        // This goes through Node as choosing a folder does. waitFor then confirms its title.
        new Node(Phone.display(), Phone.main, path);
        Phone.waitFor(path);
    }
}
