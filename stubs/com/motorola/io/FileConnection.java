/*
 * Stand-in for Motorola's com.motorola.io.FileConnection: the members MinoVex calls. The working
 * connection over the host folder is org.microemu.cldc.file.Connection.
 */
package com.motorola.io;

import javax.microedition.io.StreamConnection;

public interface FileConnection extends StreamConnection {
    /** Full phone paths of the entries, folders ending with '/'; null if this is no folder. */
    String[] list();
    /** newUrl is a full "file://..." URL. */
    boolean rename(String newUrl);
    boolean create();
    boolean delete();
    boolean exists();
    boolean isDirectory();
    long fileSize();
    long directorySize(boolean subfolders);
    long lastModified();
    boolean canRead();
    boolean canWrite();
    boolean isHidden();
    void setHidden(boolean hidden);
    void setReadable(boolean readable);
    void setWriteable(boolean writeable);
    long totalSize();
    long usedSize();
    long availableSize();
}
