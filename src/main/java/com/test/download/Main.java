/*
 * Builds a fixed-layout window that drives two jobs on a shared DataProcess: downloading page
 * images for a chosen edition, and extracting sound files. The Start and Stop buttons do no work
 * themselves; they only swap their enabled flags. A background loop started at the end of the
 * constructor reads the Stop button's enabled state every two seconds to decide whether to
 * download. The extract button runs uzipAndProcess on a new thread for each click.
 */
package com.test.download;

import com.test.download.data.DataProcess;

import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class Main extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Used both by the extract thread and by the image download loop.
	 */
	private DataProcess dataProcess = new DataProcess();
	private Thread threadImages;
	private JTextField textStart;
	private JTextField textEnd;

	/**
	 * Creates and shows the frame on the event dispatch thread, and prints any construction error.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Main frame = new Main();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public Main() {
		setResizable(false);
		getContentPane().setBackground(Color.WHITE);
		try {
			// If this look and feel cannot be loaded, the exception is printed and the default
			// look stays in effect.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle("Quran Files Downloader");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 461, 349);
		// With a null layout, each component's setBounds call gives its absolute position and
		// size.
		getContentPane().setLayout(null);

		JLabel lblDownloadImages = new JLabel("Download Images:");
		lblDownloadImages.setBounds(14, 22, 93, 14);
		getContentPane().add(lblDownloadImages);

		JLabel lblExtractSound = new JLabel("Sound Files Extractor:");
		lblExtractSound.setBounds(14, 192, 196, 14);
		getContentPane().add(lblExtractSound);

		final JLabel lblProcess2 = new JLabel("");
		final JButton btnExtractFiles = new JButton("Start Extract");
		btnExtractFiles.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabling the button blocks a second extraction while one runs; the worker
				// thread enables it again once uzipAndProcess returns.
				btnExtractFiles.setEnabled(false);
				new Thread(new Runnable() {

					@Override
					public void run() {
						lblProcess2.setVisible(true);
						dataProcess.uzipAndProcess();
						btnExtractFiles.setEnabled(true);
						lblProcess2.setVisible(false);
					}
				}).start();
			}
		});

		// The selected index, 0 to 2 in the order added, is passed to updateImagesPath at the
		// start of each download run.
		final Choice choice = new Choice();
		choice.setBounds(14, 52, 165, 20);
		choice.addItem("hafs");
		choice.addItem("tajweed");
		choice.addItem("warsh");
		getContentPane().add(choice);

		JLabel lblCurrPath = new JLabel(System.getProperty("user.dir"));
		lblCurrPath.setVerticalAlignment(SwingConstants.TOP);
		lblCurrPath.setHorizontalAlignment(SwingConstants.LEFT);
		lblCurrPath.setBounds(14, 217, 265, 20);
		getContentPane().add(lblCurrPath);

		textStart = new JTextField();
		// This field is both the input and the progress display: the loop writes back each saved
		// page, so pressing Start after Stop resumes from that page and saves it again.
		textStart.setText("1");
		textStart.setBounds(77, 78, 30, 20);
		getContentPane().add(textStart);
		textStart.setColumns(10);

		textEnd = new JTextField();
		// Read-only: the download loop's bound of 605 fixes the last page at 604 whatever this
		// field shows.
		textEnd.setEditable(false);
		textEnd.setText("604");
		textEnd.setColumns(10);
		textEnd.setBounds(77, 106, 30, 20);
		getContentPane().add(textEnd);

		final JLabel lblProcess = new JLabel("");
		lblProcess.setBackground(Color.WHITE);
		lblProcess.setIcon(new ImageIcon(getClass().getResource("/processing.gif")));
		lblProcess.setBounds(307, 52, 117, 91);
		getContentPane().add(lblProcess);
		lblProcess.setVisible(false);

		JLabel lblStartPage = new JLabel("Start Page:");
		lblStartPage.setBounds(14, 82, 93, 14);
		getContentPane().add(lblStartPage);

		JLabel lblEndPage = new JLabel("End Page:");
		lblEndPage.setBounds(14, 109, 93, 14);
		getContentPane().add(lblEndPage);
		btnExtractFiles.setBounds(14, 279, 196, 23);
		getContentPane().add(btnExtractFiles);

		final JButton btnStop = new JButton("Stop");
		final JButton btnStart = new JButton("Start");
		btnStop.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Only the enabled flags change here; the loop sees the change when it checks
				// before its next page.
				btnStop.setEnabled(false);
				btnStart.setEnabled(true);
			}
		});
		btnStop.setEnabled(false);
		btnStop.setBounds(117, 140, 93, 23);
		getContentPane().add(btnStop);

		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Enabling Stop is the signal the polling loop picks up within about two seconds.
				btnStart.setEnabled(false);
				btnStop.setEnabled(true);
			}
		});
		btnStart.setBounds(14, 140, 93, 23);
		getContentPane().add(btnStart);

		JSeparator separator = new JSeparator();
		separator.setBounds(14, 174, 421, 14);
		getContentPane().add(separator);

		lblProcess2.setIcon(new ImageIcon(getClass().getResource("/processing.gif")));
		lblProcess2.setBackground(Color.WHITE);
		lblProcess2.setBounds(307, 217, 117, 91);
		getContentPane().add(lblProcess2);
		lblProcess2.setVisible(false);

		JLabel lblsdcardayataudio = new JLabel("\\sdcard\\Ayat\\audio\\");
		lblsdcardayataudio.setVerticalAlignment(SwingConstants.TOP);
		lblsdcardayataudio.setHorizontalAlignment(SwingConstants.LEFT);
		lblsdcardayataudio.setBounds(14, 248, 321, 20);
		getContentPane().add(lblsdcardayataudio);

		SwingLink lblSoundPage = new SwingLink("Quran Sound Page", "http://quran.ksu.edu.sa/ayat/?l=ar&pg=patches");
		lblSoundPage.setBounds(317, 192, 99, 14);
		getContentPane().add(lblSoundPage);
		
		JLabel lblBasmala = new JLabel("بسم الله الرحمن الرحيم");
		lblBasmala.setBounds(179, 11, 124, 14);
		getContentPane().add(lblBasmala);
		
		// Polls the Start/Stop state and downloads the page images while running
		threadImages = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					if (btnStop.isEnabled()) {
						int page = 1;
						try {
							page = Integer.parseInt(textStart.getText());
							// Input out of range or not a number falls back to page 1; for example
							// "700" or "abc" both start at 1.
							if (page < 1 || page > 604) {
								page = 1;
							}
						} catch (Exception e1) {
						}
						dataProcess.updateImagesPath(choice.getSelectedIndex());
						lblProcess.setVisible(true);
						// After Stop, the loop still runs up to 604 but skips the body; stopping
						// after page 50 checks pages 51 to 604 without saving any.
						for (int i = page; i < 605; i++) {
							if (btnStop.isEnabled()) {
								 dataProcess.saveImage(i);
								textStart.setText(String.valueOf(i));
								try {
									Thread.sleep(100);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}
						}
						// Runs whether the range finished or was stopped, so Start is ready again
						// and the next poll stays idle.
						btnStart.setEnabled(true);
						btnStop.setEnabled(false);
						lblProcess.setVisible(false);
					}
				}
			}
		});
		// This thread loops forever and holds no stop condition of its own.
		threadImages.start();
	}
}
