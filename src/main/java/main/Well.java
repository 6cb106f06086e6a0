/*
 * Holds one plate well: its grid position, selection state and fill color, text fields, and
 * untyped lists of Treatment and Measurement objects read by the CSV export. Its name joins the
 * row letter and column number, e.g. row 2, column 4 gives "C05". It draws itself as a circle
 * sized from the plate's width.
 */
package main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

public class Well {
	public Plate ThePlate;
	public int Row;
	public int Column;
	public int ID;
	public Ellipse2D.Float outline;
	public boolean selected;
	public Color color;
	public String name;
	public String date;
	public String description;
	
	public ArrayList treatments;
	public ArrayList measurements;
	public String measurementTime;

	static final Color initColor = Color.black;
	
	public Well(Plate plate, int row, int col) {
		ThePlate = plate;
		Row = row;
		Column = col;
		color = initColor;
		
		treatments = new ArrayList();
		measurements = new ArrayList();
		
		name = MainGUI.getRowName(row) + MainGUI.getColumnName(col);
		selected = false;
		outline = new Ellipse2D.Float();
	}

	
	public boolean isSelected() {
		if(selected) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when name and date are set and at least one treatment exists; description and
	 * measurements are not checked.
	 */
	public boolean isMidasQualified() {
		if(name != null && date != null && treatments.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Cell width minus a margin chosen by numCols; e.g. width 600 with 12 columns gives 600/12 - 5
	 * = 45.
	 */
	public int getDiameter() {
		int val = 5;
		if(ThePlate.numCols == 24) {
			val = 4;
		}
		if(ThePlate.numCols == 12) {
			val = 5;
		}
		if(ThePlate.numCols == 6) {
			val = 7;
		}
		if(ThePlate.numCols == 4) {
			val = 10;
		}
		if(ThePlate.numCols == 3) {
			val = 12;
		}
		return (ThePlate.getWidth() / ThePlate.getNumColumns() ) - val;
	}
	

	/**
	 * Uses outline.width from the last draw, so positions follow the diameter set there, with 3
	 * pixels between wells.
	 */
	public int getXpos() {
		return (int)(ThePlate.Xstart + Column*(outline.width+3));
	}
	
	public int getYpos() { 
		return (int)(ThePlate.Ystart + Row*(outline.width+3));
	}
	
	public void draw(Graphics2D g2) {
		outline.width = getDiameter();
		outline.height = getDiameter();
		outline.x = getXpos();
		outline.y = getYpos();
		
		g2.setColor(color);
		g2.fill(outline);

		if(!selected) {
			g2.setColor(Color.white);
		} else if(selected) {
			g2.setColor(Color.red);
		}
		
		g2.draw(outline);
	}
	
	public void toggleHighlightState() {
		selected = !selected;
	}
	
}
