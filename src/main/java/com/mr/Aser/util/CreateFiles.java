package com.mr.Aser.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Text caches on the external storage: DataCache/&lt;name&gt;.xml and other folders read by name.
 */
public class CreateFiles {

	public static String createSDCardDir(String dir) {
		File f = new File(Environment.getExternalStorageDirectory(), dir);
		f.mkdirs();
		return f.getPath();
	}

	/** Writes text to DataCache/&lt;name&gt;.xml, replacing what was there. */
	public static void print(String name, String text) {
		try {
			FileOutputStream out = new FileOutputStream(new File(createSDCardDir("DataCache"), name + ".xml"));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The text of dir/file, or null when it can't be read. */
	public static String read(String dir, String file) {
		try {
			FileInputStream in = new FileInputStream(new File(createSDCardDir(dir), file));
			return new String(StreamTool.read(in), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
