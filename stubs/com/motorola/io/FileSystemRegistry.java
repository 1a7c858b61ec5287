/*
 * Stand-in for Motorola's com.motorola.io.FileSystemRegistry, which MicroEmulator lacks.
 * The phone's storage is a host folder named by the system property "phone.root"; each of its
 * subfolders is one root "/<name>/".
 */
package com.motorola.io;

import java.io.File;
import java.util.Arrays;

public class FileSystemRegistry {

    /** The host folder that holds the phone's roots. */
    public static File hostRoot() {
        return new File(System.getProperty("phone.root", "phone"));
    }

    /** The roots as phone paths, e.g. {"/a/", "/b/"}, sorted; none when the folder is missing. */
    public static String[] listRoots() {
        File[] dirs = hostRoot().listFiles(File::isDirectory);
        if (dirs == null) return new String[0];
        String[] roots = new String[dirs.length];
        for (int i = 0; i < dirs.length; i++) roots[i] = "/" + dirs[i].getName() + "/";
        Arrays.sort(roots);
        return roots;
    }
}
