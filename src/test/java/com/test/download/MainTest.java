/*
 * Drives Main through its Swing components. Each test points user.dir at a temporary folder before
 * constructing Main. Page tests also point images.url at a local file: folder. Each test clicks
 * buttons, polls for the background work, then checks the files under sdcard/Ayat and the state of
 * the field and button.
 */
package com.test.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * With a non-null buttonText the match is cast to JButton, so text is passed only for buttons;
	 * with null, the first component of the type wins. A miss throws AssertionError naming the
	 * type and text.
	 */
	private <T> T find(Main main, Class<T> type, String buttonText) {
		for (Component c : main.getContentPane().getComponents()) {
			if (type.isInstance(c) && (buttonText == null || buttonText.equals(((JButton) c).getText()))) {
				return type.cast(c);
			}
		}
		throw new AssertionError(type + " " + buttonText);
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 s, and returns silently on timeout, so callers
	 * still assert afterwards.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	private Main mainServing(String narration, String page, byte[] png) throws Exception {
		File server = folder.newFolder("server", narration);
		Files.write(new File(server, page).toPath(), png);
		System.setProperty("user.dir", folder.getRoot().getPath());
		// File.toURI on an existing directory ends in "/", so appending "tajweed/604.png" resolves
		// inside server.
		System.setProperty("images.url", server.getParentFile().toURI().toString());
		return new Main();
	}

	@Test
	public void startSavesPagesFromStartFieldToLastAndGoesOnPastMissingPage() throws Exception {
		byte[] png = { 1, 2, 3 };
		// Only page 604 exists, so from 603 the first fetch fails and is skipped, and 604 is
		// saved; the field should end at 604 with Start enabled again.
		Main main = mainServing("tajweed", "604.png", png);
		find(main, Choice.class, null).select("tajweed");
		JTextField start = find(main, JTextField.class, null);
		start.setText("603");
		final JButton btnStart = find(main, JButton.class, "Start");
		btnStart.doClick();
		waitFor(btnStart::isEnabled);
		File saved = new File(folder.getRoot(), "sdcard/Ayat/images/tajweed");
		assertTrue(btnStart.isEnabled());
		assertArrayEquals(png, Files.readAllBytes(new File(saved, "604.png").toPath()));
		assertFalse(new File(saved, "603.png").exists());
		assertEquals("604", start.getText());
	}

	@Test
	public void startPageOutOfRangeRestartsFromOneAndStopHaltsRun() throws Exception {
		Main main = mainServing("hafs", "1.png", new byte[] { 1 });
		JTextField start = find(main, JTextField.class, null);
		// 700 is out of range, so the run is expected to begin at page 1.
		start.setText("700");
		find(main, JButton.class, "Start").doClick();
		final File first = new File(folder.getRoot(), "sdcard/Ayat/images/hafs/1.png");
		waitFor(first::exists);
		find(main, JButton.class, "Stop").doClick();
		// After Stop, the field is read twice, a second apart; an unchanged value shows no page
		// advanced.
		Thread.sleep(300);
		String stoppedAt = start.getText();
		Thread.sleep(1000);
		assertTrue(first.exists());
		assertEquals(stoppedAt, start.getText());
	}

	@Test
	public void startExtractUnpacksEveryZipIntoAudioAndSkipsOthers() throws Exception {
		File dir = folder.getRoot();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "sounds.zip")))) {
			zip.putNextEntry(new ZipEntry("001.mp3"));
			zip.write(new byte[] { 1 });
			zip.putNextEntry(new ZipEntry("sura/002.mp3"));
			zip.write(new byte[] { 2, 2 });
		}
		// A one-byte ".zip" is not a valid archive, and notes.txt lacks the suffix; the real
		// archive must still be extracted.
		Files.write(new File(dir, ".zip").toPath(), new byte[] { 9 });
		Files.write(new File(dir, "notes.txt").toPath(), new byte[] { 9 });
		System.setProperty("user.dir", dir.getPath());
		final JButton extract = find(new Main(), JButton.class, "Start Extract");
		extract.doClick();
		final File audio = new File(dir, "sdcard/Ayat/audio");
		// Waits for the nested entry, whose folder must be created, and for the button to be
		// re-enabled.
		waitFor(() -> new File(audio, "sura/002.mp3").exists() && extract.isEnabled());
		assertTrue(extract.isEnabled());
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(new File(audio, "001.mp3").toPath()));
		assertArrayEquals(new byte[] { 2, 2 }, Files.readAllBytes(new File(audio, "sura/002.mp3").toPath()));
	}
}
