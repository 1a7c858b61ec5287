/*
 * Stand-in for the phone's media player: MMAPI's Manager, whose MicroEmulator version is
 * unfinished. It makes SilentPlayers, which read the content, work out its length and run its
 * clock, without sound: there is no sound device here.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

public final class Manager {
    private static final String[] TYPES = {"audio/x-wav", "audio/x-mp3", "audio/x-midi"};

    /** The types its players play, for the "file" protocol (or any, for null). */
    public static String[] getSupportedContentTypes(String protocol) {
        return protocol == null || protocol.equals("file") ? TYPES.clone() : new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return contentType == null || supported(contentType) ? new String[] {"file"} : new String[0];
    }

    private static boolean supported(String type) {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equals(type)) return true;
        return false;
    }

    /** "file:/a/x.mp3" and "file:///a/x.mp3" both name the phone file "/a/x.mp3". */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.startsWith("file:")) throw new MediaException("Unsupported locator: " + locator);
        String path = locator.substring("file:".length());
        while (path.startsWith("/")) path = path.substring(1);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("wav") ? "audio/x-wav" : ext.equals("mp3") ? "audio/x-mp3"
                : ext.startsWith("mid") ? "audio/x-midi" : ext;
        InputStream in = Connector.openInputStream("file:///" + path);
        try {
            return createPlayer(in, type);
        } finally {
            in.close();
        }
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        // A null type throws MediaException here; MMAPI instead leaves the implementation to work
        // out the type.
        if (!supported(type)) throw new MediaException("Unsupported content type: " + type);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
        return new SilentPlayer(out.toByteArray(), type);
    }
}
