/*
 * Keeps an array of strings in a named record store as one record: an int count followed by each
 * string in modified UTF-8. writeStrings empties the store and then adds the new record, and
 * readStrings decodes the first record the enumeration returns. Every failure is swallowed. A
 * missing store reads as null, and a failed write gives the caller nothing to check.
 */
package com.zalvafen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class IniFile {
	private String name;
	
	public IniFile(String n) {
		name = n;
	}
	
	public static String[] list() {
		try {
			return RecordStore.listRecordStores();
		} catch (Exception e) {
			return null;
		}
	}

	public static void delete(String s) {
	try {
		RecordStore.deleteRecordStore(s);
	} catch (Exception e) {
	}
	}
	
	private void deleteStrings() {
		try {
			// Opening with create set means a missing store exists, empty, after this call.
			RecordStore rec = RecordStore.openRecordStore(name, true);
			RecordEnumeration enu = rec.enumerateRecords(null, null, false);
			while (enu.hasNextElement())
				rec.deleteRecord(enu.nextRecordId());
			rec.closeRecordStore();
			rec = null;
		} catch (Exception e) {
		}
	}
	
	public void writeStrings(String strings[]) {
		RecordStore rec = null;
		try {
			deleteStrings();
			rec = RecordStore.openRecordStore(name, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(out);
			// For example, {"a","bc"} encodes to 4 + 3 + 4 = 11 bytes, since each string is
			// written as a two-byte length followed by its bytes.
			dos.writeInt(strings.length);
			for (int i = 0; i < strings.length; ++i)
				dos.writeUTF(strings[i]);
			byte b[] = out.toByteArray();
			rec.addRecord(b, 0, b.length);
			dos = null;
			b = null;
			out.close();
			out = null;
			rec.closeRecordStore();
			rec = null;
		} catch (Exception e) {
			try { if (rec != null) rec.closeRecordStore(); } catch (Exception e2) {}
		}
	}
	
	public String[] readStrings() {
		RecordStore rec = null;
		try {
			// Opening without create throws when the store is missing, and an empty store makes
			// nextRecord throw; both cases return null.
			rec = RecordStore.openRecordStore(name, false);
			RecordEnumeration enu = rec.enumerateRecords(null, null, false);
			ByteArrayInputStream bis = new ByteArrayInputStream(enu.nextRecord());
			DataInputStream dis = new DataInputStream(bis);
			String[] strings = new String[dis.readInt()];
			for (int i = 0; i < strings.length; ++i)
				strings[i] = dis.readUTF();
			dis = null;
			bis.close();
			bis = null;
			rec.closeRecordStore();
			rec = null;	
			return strings;
		} catch (Exception e) {
			try { if (rec != null) rec.closeRecordStore(); } catch (Exception e2) {}
			return null;
		}
	}
}
