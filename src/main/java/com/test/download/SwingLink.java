/*
 * Label showing its text as an HTML link, with a hand cursor, that opens the given URI in the
 * desktop browser when clicked.
 */
package com.test.download;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

public class SwingLink extends JLabel {

	private static final long serialVersionUID = 1L;

	public SwingLink(String text, final String uri) {
		super("<html><a href=\"\">" + text + "</a></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					// A malformed URI or a failed browse is only printed, and the label stays
					// usable.
					Desktop.getDesktop().browse(new URI(uri));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}
}
