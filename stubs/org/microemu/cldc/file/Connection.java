/*
 * Stand-in for the phone's "file" protocol: MicroEmulator's Connector loads this class for
 * "file://" URLs. It gives a com.motorola.io.FileConnection on the host file that stands for the
 * phone path, under the folder of FileSystemRegistry.hostRoot().
 */
package org.microemu.cldc.file;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, FileConnection {
    private String path;
    private File file;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        Connection c = new Connection();
        c.path = name.substring("file://".length());
        c.file = new File(FileSystemRegistry.hostRoot(), c.path);
        return c;
    }

    public String[] list() {
        String[] names = file.list();
        if (names == null) return null;
        String dir = path.endsWith("/") ? path : path + "/";
        for (int i = 0; i < names.length; i++) {
            names[i] = dir + names[i] + (new File(file, names[i]).isDirectory() ? "/" : "");
        }
        return names;
    }

    public boolean rename(String newUrl) {
        return file.renameTo(new File(FileSystemRegistry.hostRoot(), newUrl.substring("file://".length())));
    }

    public boolean create() {
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean delete() { return file.delete(); }
    public boolean exists() { return file.exists(); }
    public boolean isDirectory() { return file.isDirectory(); }
    public long fileSize() { return file.length(); }
    public long lastModified() { return file.lastModified(); }
    public boolean canRead() { return file.canRead(); }
    public boolean canWrite() { return file.canWrite(); }
    public boolean isHidden() { return file.isHidden(); }
    /** A host file is hidden by its name, which this does not change. */
    public void setHidden(boolean hidden) { }
    public void setReadable(boolean readable) { file.setReadable(readable); }
    public void setWriteable(boolean writeable) { file.setWritable(writeable); }
    public long totalSize() { return file.getTotalSpace(); }
    public long usedSize() { return file.getTotalSpace() - file.getFreeSpace(); }
    public long availableSize() { return file.getUsableSpace(); }

    public long directorySize(boolean subfolders) {
        return size(file, subfolders);
    }

    private static long size(File dir, boolean subfolders) {
        long n = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) n += files[i].length();
            else if (subfolders) n += size(files[i], true);
        }
        return n;
    }

    public InputStream openInputStream() throws IOException { return new FileInputStream(file); }
    public DataInputStream openDataInputStream() throws IOException { return new DataInputStream(openInputStream()); }
    public OutputStream openOutputStream() throws IOException { return new FileOutputStream(file); }
    public DataOutputStream openDataOutputStream() throws IOException { return new DataOutputStream(openOutputStream()); }
    public void close() { }
}
