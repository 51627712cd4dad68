/*
 * Downloads page images for a chosen narration and unpacks audio zips, both into an sdcard/Ayat
 * tree under user.dir. updateImagesPath sets the narration that later saveImage calls use. Both
 * jobs print and swallow I/O errors, so a missing page or a bad archive never throws.
 */
package com.test.download.data;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DataProcess {

	// In the order of Main's narration choice.
	private static final String[] NARRATIONS = { "hafs", "tajweed", "warsh" };
	/**
	 * Read once per instance, so the property must be set before construction.
	 */
	private final String imagesUrl = System.getProperty("images.url", "http://quran.ksu.edu.sa/ayat/images/");
	private String narration = NARRATIONS[0];

	public void updateImagesPath(int index) {
		narration = NARRATIONS[index];
	}

	public void saveImage(int page) {
		// For example, tajweed and page 604 give "tajweed/604.png", which is appended to the base,
		// so the base must end in "/".
		String name = narration + "/" + page + ".png";
		try (InputStream in = new URL(imagesUrl + name).openStream()) {
			copy(in, new File(System.getProperty("user.dir"), "sdcard/Ayat/images/" + name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void uzipAndProcess() {
		File dir = new File(System.getProperty("user.dir"));
		File audio = new File(dir, "sdcard/Ayat/audio");
		for (File file : dir.listFiles()) {
			// A file named just ".zip" passes too; if it is not a valid archive, the error is
			// printed and the loop moves on.
			if (!file.getName().endsWith(".zip")) {
				continue;
			}
			try (ZipFile zip = new ZipFile(file)) {
				for (ZipEntry entry : Collections.list(zip.entries())) {
					if (!entry.isDirectory()) {
						copy(zip.getInputStream(entry), new File(audio, entry.getName()));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		// Needed for nested entries such as "sura/002.mp3", since Files.copy creates no parent
		// directories.
		target.getParentFile().mkdirs();
		Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
