/*
 * JUnit tests that build a fresh MainGUI on the event thread before each test and dispose of it
 * afterwards. They drive it with synthetic mouse clicks on well centres, text typed into the input
 * fields, and button and menu clicks. Each action runs through invokeAndWait, so the assertions
 * see the state after it finishes. The tests cover toggling the selection, resizing the plate from
 * the menu, applying data to wells, saving a CSV file, and inputs that should change nothing.
 */
package main;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the program's own window under a display (Xvfb on a machine without a screen).
public class MainGUITest {

	/**
	 * A fresh empty folder for each test, so an empty listing proves that cancelling wrote no
	 * file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	MainGUI gui;

	@Before
	public void start() throws Exception {
		onEdt(() -> gui = new MainGUI());
		// Clicks aim at outline centres, so the test waits until the wells have been laid out with
		// a real width.
		waitForPaint();
	}

	@After
	public void stop() throws Exception {
		onEdt(() -> gui.dispose());
	}

	@Test
	public void clickingAWellSelectsAndClearsIt() throws Exception {
		click(0, 0);
		assertTrue(well(0, 0).isSelected());
		assertTrue(gui.TheInputPanel.SelectionArea.getText().contains("A01"));
		click(0, 0);
		assertFalse(well(0, 0).isSelected());
		assertFalse(gui.TheInputPanel.SelectionArea.getText().contains("A01"));

		Ellipse2D.Float a01 = well(0, 0).outline;
		// One pixel right of A01's outline lies in the gap before A02, so neither well toggles.
		clickAt(a01.x + a01.width + 1, a01.getCenterY());
		assertFalse(well(0, 0).isSelected() || well(0, 1).isSelected());
	}

	@Test
	public void plateSizeMenuReplacesPlateAndPanel() throws Exception {
		// The first item of the second menu is a submenu of sizes. Its fifth entry gives a 16 by
		// 24 plate whose last well is P24.
		JMenu sizes = (JMenu)gui.getJMenuBar().getMenu(1).getItem(0);
		onEdt(() -> sizes.getItem(4).doClick());
		waitForPaint();
		assertEquals("P24", well(15, 23).name);
		assertEquals(16 * 24, gui.ThePlate.numRows * gui.ThePlate.numCols);
		// The new plate replaces the old one at index 1, and the input panel stays at index 0.
		assertSame(gui.ThePlate, gui.getContentPane().getComponent(1));
		assertSame(gui.TheInputPanel, gui.getContentPane().getComponent(0));
		Ellipse2D.Float last = well(15, 23).outline;
		assertTrue(last.x + last.width <= gui.ThePlate.getWidth() && last.y + last.height <= gui.ThePlate.getHeight());
	}

	@Test
	public void notingDataPutsItOnTheSelectedWells() throws Exception {
		click(0, 0);
		click(0, 1);
		// The arguments fill date, description, treatment, amount, measurement and time, in that
		// order.
		apply("2026-12-11", "control", "EGF", "10", "pERK", "30");
		for(int c = 0; c < 2; c++) {
			assertEquals("2026-12-11", well(0, c).date);
			assertEquals("control", well(0, c).description);
			assertEquals("[EGF - 10.0]", well(0, c).treatments.toString());
			assertEquals("30", well(0, c).measurementTime);
			assertNotEquals(Color.black, well(0, c).color);
		}
		assertTrue(gui.TheInputPanel.SelectionArea.getText().contains("A02  [EGF - 10.0]  [pERK]"));
		assertNull(well(0, 2).date);
		assertEquals(Color.black, well(0, 2).color);

		click(0, 0);
		click(0, 1);
		click(1, 0);
		Thread.sleep(5);
		apply("", "", "EGF", "100", "pERK", "60");
		assertEquals("[EGF - 100.0]", well(1, 0).treatments.toString());
		// Both applies used "pERK", so the wells share one Measurement object. A01 was deselected
		// and keeps its earlier amount.
		assertSame(well(0, 0).measurements.get(0), well(1, 0).measurements.get(0));
		assertEquals("[EGF - 10.0]", well(0, 0).treatments.toString());

		click(1, 0);
		click(0, 0);
		apply("", "", "egf", "20", "", "");
		assertEquals("[egf - 20.0]", well(0, 0).treatments.toString());
	}

	@Test
	public void saveWritesTheMidasFileAndCancelWritesNothing() throws Exception {
		click(0, 0);
		apply("2026-12-11", "control", "EGF", "10", "pERK", "30");
		click(0, 0);
		click(1, 0);
		Thread.sleep(5);
		apply("2026-12-11", "control", "EGF", "100", "pERK", "60");
		click(1, 0);
		click(0, 1);
		// The comma and quotes exercise CSV quoting: the value is wrapped in quotes and each inner
		// quote is doubled, as the expected A02 line shows.
		apply("", "serum-free, \"low\"", "NaCl, 0.9%", "5", "pERK", "");

		save(null);
		assertEquals(0, folder.getRoot().list().length);
		save(new File(folder.getRoot(), "plate1"));
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "plate1.csv").toPath());
		// One header line plus the 96 wells of the default 8 by 12 plate, in row order, so B01 is
		// at index 13.
		assertEquals(97, lines.size());
		assertEquals("Well,Date,Description,TR:EGF,\"TR:NaCl, 0.9%\",DA:pERK,DV:pERK", lines.get(0));
		assertEquals("A01,2026-12-11,control,10.0,,30", lines.get(1));
		assertEquals("A02,,\"serum-free, \"\"low\"\"\",,5.0,", lines.get(2));
		assertEquals("A03,,,,,", lines.get(3));
		assertEquals("B01,2026-12-11,control,100.0,,60", lines.get(13));
		assertTrue(lines.get(96).startsWith("H12,"));
	}

	@Test
	public void refusedInputsChangeNothing() throws Exception {
		// No well is selected yet, so this apply changes nothing.
		apply("2026-12-11", "control", "EGF", "10", "pERK", "30");
		for(int r = 0; r < 8; r++) {
			for(int c = 0; c < 12; c++) {
				assertNull(well(r, c).date);
				assertTrue(well(r, c).treatments.isEmpty() && well(r, c).measurements.isEmpty());
			}
		}

		click(0, 0);
		// A non-numeric amount, and then an amount with no treatment name, both leave the
		// treatments empty.
		apply("", "", "EGF", "abc", "", "");
		apply("", "", "", "5", "", "");
		assertTrue(well(0, 0).treatments.isEmpty());
		apply("2026-12-11", "", "EGF", "5", "", "");
		assertEquals("[EGF - 5.0]", well(0, 0).treatments.toString());
		assertNull(well(0, 0).description);
	}

	Well well(int r, int c) {
		return gui.ThePlate.TheWells[r][c];
	}

	void click(int r, int c) throws Exception {
		clickAt(well(r, c).outline.getCenterX(), well(r, c).outline.getCenterY());
	}

	void clickAt(double x, double y) throws Exception {
		// Dispatches the click straight to the plate at coordinates truncated to whole pixels,
		// bypassing real input.
		onEdt(() -> gui.ThePlate.dispatchEvent(new MouseEvent(gui.ThePlate, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, (int)x, (int)y, 1, false, MouseEvent.BUTTON1)));
	}

	void apply(String... values) throws Exception {
		MidasInputPanel panel = gui.TheInputPanel;
		JTextField[] fields = {panel.DateField, panel.DescriptionField, panel.TreatmentField,
				panel.ValueField, panel.MeasurementField, panel.TimeField};
		// Sets all six fields and clicks Apply in a single event-thread task.
		onEdt(() -> {
			for(int i = 0; i < fields.length; i++) {
				fields[i].setText(values[i]);
			}
			panel.ApplyButton.doClick();
		});
	}

	// File -> Save file as.., answering the chooser with the file, or cancelling it when the file is null
	void save(File file) throws Exception {
		JMenuItem item = gui.getJMenuBar().getMenu(0).getItem(0);
		// The click runs through invokeLater so this thread stays free to look for the chooser
		// dialog while the handler waits on it. The loop polls for up to 100 times 50 ms and takes
		// the content of any showing JDialog as the chooser.
		SwingUtilities.invokeLater(() -> item.doClick());
		JFileChooser chooser = null;
		for(int i = 0; chooser == null && i < 100; i++) {
			Thread.sleep(50);
			for(Window w : Window.getWindows()) {
				if(w.isShowing() && w instanceof JDialog) {
					chooser = (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
				}
			}
		}
		JFileChooser shown = chooser;
		onEdt(() -> {
			if(file == null) {
				shown.cancelSelection();
			} else {
				shown.setSelectedFile(file);
				shown.approveSelection();
			}
		});
		// This empty task returns only after the tasks queued before it, such as the work
		// triggered by closing the chooser, have run.
		onEdt(() -> {});
	}

	void waitForPaint() throws Exception {
		for(int i = 0; well(0, 0).outline.width == 0 && i < 100; i++) {
			Thread.sleep(50);
		}
	}

	void onEdt(Runnable r) throws Exception {
		// invokeAndWait rethrows a failure inside the task wrapped in an
		// InvocationTargetException, so a failing step also fails the test.
		SwingUtilities.invokeAndWait(r);
	}
}
