/*
 * Wraps a FileConnection for one path. Each public method opens a connection through open, asks or
 * changes one thing, closes it, and returns a default value when the open fails. The shared
 * connection field holds only that short-lived connection; close clears it, so between calls it is
 * normally null and a failed open leaves it that way. create, delete, rename and rewrite open for
 * writing, and all other methods that open do so for reading. Failures are printed to standard
 * output, not thrown.
 */
package minovex;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;

public class FileSystemAccessor {
	private FileConnection connection;
	private String location;
	public static final int DIR_INFO = 0;
	public static final int RD_INFO = 1;
	public static final int NRD_INFO = 2;

	public FileSystemAccessor(String s) {
		location = s;
	}

	public long availableSize() {
		// -1 marks a failed open here and in fileSize, lastModified, totalSize and usedSize; false
		// and an empty array play that part in the other methods.
		long l = -1;
		open();
		if (connection != null) {
			l = connection.availableSize();
			close();
		}
		return l;
	}
	
	public boolean canRead() {
		boolean ok = false;
		open();
		if (connection != null) {
			ok = connection.canRead();
			close();
		}
		return ok;
	}
	
	public boolean canWrite() {
		boolean ok = false;
		open();
		if (connection != null) {
			ok = connection.canWrite();
			close();
		}
		return ok;	
	}
	
	private void close() {
		try {
			connection.close();
			connection = null;
		} catch (Exception e) {
			System.out.println("Close connection failed: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean create() {
		boolean ok = false;
		open(Connector.WRITE);
		if (connection == null) return false;
		// An existing file counts as success, so the result only says whether the file is there
		// afterwards.
		if (connection.exists()) {
			ok = true;
			System.out.println("file " + location + " already exists.");
		} else if (connection.create()) {
			System.out.println("file " + location + " is created.");
			ok = true;
		} else {
			System.out.println("Could not create the file");
		}
		close();	
		return ok;
	}
	
	public boolean delete() {
		boolean ok = false;
		open(Connector.WRITE);
		if (connection == null) return false;
		if (connection.exists()) {
			if (connection.delete()) {
				System.out.println("file " + location
						+ " is deleted!");
				ok = true;
			} else {
				System.out.println("Could not delete file " + location);
			}
		} else {
			// A missing file already counts as deleted.
			System.out.println("file does not exist anyway.");
			ok = true;
		}
		close();
		return ok;
	}
	
	public long directorySize(boolean b) {
		long l = 0;
		open();
		if (connection != null) {
			try {
				// Any exception from the query is dropped, which leaves 0, the same value as an
				// empty directory.
				l = connection.directorySize(b);
			} catch (Exception e) {}
			close();
		}
		return l;
	}
	
	public boolean exists() {
		boolean ok = false;
		open();
		if (connection != null) {
			ok = connection.exists();
			close();
		}
		return ok;
	}
	
	public long fileSize() {
		long l = -1;
		open();
		if (connection != null) {
			l = connection.fileSize();
			close();
		}
		return l;
	}
	
	public boolean isDirectory() {
		boolean ok = false;
		open();
		if (connection != null) {
			ok = connection.isDirectory();
			close();
		}
		return ok;
	}
	public boolean isHidden() {
		boolean ok = false;
		open();
		if (connection != null) {
			ok = connection.isHidden();
			close();
		}
		return ok;
	}
	
	public long lastModified() {
		long l = -1;
		open();
		if (connection != null) {
			l = connection.lastModified();
			close();
		}
		return l;
	}
	
	public String[] list() {
		// Starts empty, so a failed open returns no names instead of null.
		String[] s = new String[0];
		open();
		if (connection != null) {
			s = connection.list();
			close();
		}
		return s;	
	}
	
	public static String[] listRoots() {
		return FileSystemRegistry.listRoots();
	}
	
	private void open(int i) {
		try {
			connection = (FileConnection) Connector.open("file://"+location,
					i);
		} catch (Exception e) {
			System.out.println("Open connection " + " to '" + location + "' failed: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void open() {
		open(Connector.READ);
	}
	
	/**
	 * If open fails, the size call throws on the null field and the catch returns null. close runs
	 * only when a connection is open.
	 */
	public byte[] read() {
		DataInputStream dis = null;
		byte b[] = null;
		try {
			open(Connector.READ);
			long n = connection.fileSize();
			// The cast truncates sizes over Integer.MAX_VALUE; a file that ends before the size
			// makes the result null rather than partial.
			b = new byte[(int)n];
			dis = connection.openDataInputStream();
			if (dis != null) {
				dis.readFully(b);
				dis.close();
				dis = null;
			} else
				b = null;
		} catch (Exception e) {
			System.out.println("Could not read: " + e.toString());
			b = null;
			try { if (dis != null) dis.close(); } catch (Exception e2) {}
		}
		if (connection != null) close();
		return b;
	}

	public boolean rename(String newName) {
		boolean ok = false;
		open(Connector.WRITE);
		if (connection == null) return false;
		if (connection.rename("file://"+newName)) {
			System.out.println("file is renamed to " + newName);
			ok = true;
		} else {
			System.out.println("Could not rename file!");
		}
		close();
		return ok;
	}

	/**
	 * Deletes any existing file, creates it again and writes all of data. Returns true only when
	 * the write, flush and close all complete.
	 */
	public boolean rewrite(byte[] data) {
		boolean ok = false;
		open(Connector.WRITE);
		if (connection == null) return false;
		// A failed delete saves nothing, so the old file is not overwritten in part.
		if (connection.exists())
			if (connection.delete())
				System.out.println("file is deleted successfully!");
			else {
				System.out.println("file is NOT deleted!");
				close();
				return false;
			}
		System.out.print("creating file " + location + "... ");
		// A failed create is only printed; the exists check below decides whether writing goes
		// ahead.
		if (connection.create())
			System.out.println("created!");
		else
			System.out.println("could not create!");
		if (connection.exists()) {
			System.out.println("saving data");
			DataOutputStream dos = null;
			try {
				dos = connection.openDataOutputStream();
				dos.write(data, 0, data.length);
				dos.flush();
				dos.close();
				dos = null;
				ok = true;
			} catch (Exception e) {
				System.out.println("dos.write: " + e.toString());
				try { if (dos != null) dos.close(); } catch (Exception e2) {}
			}
		} else
			System.out.println("file again does not exists, skip saving data.");
		close();
		return ok;
	}

	/**
	 * Returns nothing, so the caller cannot see whether the open succeeded.
	 */
	public void setHidden(boolean b) {
		open();
		if (connection != null) {
			connection.setHidden(b);
			close();
		}
	}
	
	public void setReadable(boolean b) {
		open();
		if (connection != null) {
			connection.setReadable(b);
			close();
		}
	}

	public void setWriteable(boolean b) {
		open();
		if (connection != null) {
			connection.setWriteable(b);
			close();
		}
	}
	
	public long totalSize() {
		long l = -1;
		open();
		if (connection != null) {
			l = connection.totalSize();
			close();
		}
		return l;
	}
	
	public long usedSize() {
		long l = -1;
		open();
		if (connection != null) {
			l = connection.usedSize();
			close();
		}
		return l;
	}
}
