/*
 * Holds a numRows by numCols grid of Well objects, each created with a reference back to this
 * plate and its position, and paints them row by row. A mouse click toggles the selection of every
 * well whose outline contains the point, then repaints and asks the main window to refresh its
 * input panel, so the panel's selection list tracks the plate.
 */
package main;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class Plate extends JPanel {

	public MainGUI TheMainGUI;
	public int numRows;
	public int numCols;
	public Well[][] TheWells;
	public int Xstart = 10;
	public int Ystart = 10;
	
	public Plate(MainGUI gui, int rows, int cols) {
		TheMainGUI = gui;
		numRows = rows;
		numCols = cols;
		TheWells = new Well[rows][cols];
		for(int r=0;r<numRows;r++) {
			for(int c=0;c<numCols;c++) {
				TheWells[r][c] = new Well(this, r, c);
			}
		}
		
		addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				// The scan does not stop at the first hit. A click in the gap between outlines
				// toggles nothing and does not refresh the panel.
				for(int r=0;r<numRows;r++) {
					for(int c=0;c<numCols;c++) {
						if(TheWells[r][c].outline.contains(me.getX(), me.getY())) {
							TheWells[r][c].toggleHighlightState();
							repaint();
							// Called after the toggle so the panel rebuilds its group from the new
							// selection state.
							TheMainGUI.updateMidasInputPanel();
						}
					}
				}
			}
		});
	}
	
	public int getNumColumns() {
		return numCols;
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		for(int r=0;r<numRows;r++) {
			for(int c=0;c<numCols;c++) {
				TheWells[r][c].draw(g2);
			}
		}
	}
}
