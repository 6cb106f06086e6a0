/*
 * Builds a form of six labelled text fields and an Apply button above a read-only list of the
 * selected wells. updateInputPanel scans the plate's grid and gathers the selected wells into a
 * WellGroup. applyToWells writes each non-empty field onto every well in that group, then repaints
 * the plate and rebuilds the group. Measurements are kept in TheMeasurements and shared by name,
 * so wells given the same measurement name hold one object.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MidasInputPanel extends JPanel {

	public Plate ThePlate;
	public WellGroup TheWellGroup;
	/**
	 * Every Measurement that getMeasurement creates is kept here for the panel's lifetime, so
	 * later applies of the same name reuse it.
	 */
	public ArrayList TheMeasurements;
	
	public JTextField DateField;
	public JTextField DescriptionField;
	public JTextField TreatmentField;
	public JTextField ValueField;
	public JTextField MeasurementField;
	public JTextField TimeField;
	public JButton ApplyButton;
	public JTextArea SelectionArea;
	
	/**
	 * After an apply, each well that passes isMidasQualified is painted in this colour.
	 */
	static final Color readyColor = Color.green;
	
	public MidasInputPanel(Plate plate) {
		TheMeasurements = new ArrayList();
		setLayout(new BorderLayout());
		
		// Zero rows with two columns lets the grid grow, so each addField call fills one row with
		// a label and its field, and the Apply button takes the next free cell.
		JPanel fields = new JPanel(new GridLayout(0,2));
		DateField = addField(fields, "Date");
		DescriptionField = addField(fields, "Description");
		TreatmentField = addField(fields, "Treatment");
		ValueField = addField(fields, "Amount");
		MeasurementField = addField(fields, "Measurement");
		TimeField = addField(fields, "Time");
		
		ApplyButton = new JButton("Apply");
		ApplyButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				applyToWells();
			}
		});
		fields.add(ApplyButton);
		
		SelectionArea = new JTextArea();
		SelectionArea.setEditable(false);
		add(fields, BorderLayout.NORTH);
		add(new JScrollPane(SelectionArea), BorderLayout.CENTER);
		
		// This runs last because it writes to SelectionArea, which must already exist.
		updateInputPanel(plate);
	}
	
	private JTextField addField(JPanel fields, String label) {
		JTextField field = new JTextField();
		fields.add(new JLabel(label));
		fields.add(field);
		return field;
	}
	
	/**
	 * Rebuilds the group from scratch on each call in row-major order, so selecting B01 and A02
	 * lists A02 first. With nothing selected, the group is empty and only the heading is shown.
	 */
	public void updateInputPanel(Plate plate) {
		ThePlate = plate;
		ArrayList selected = new ArrayList();
		String text = "Selected wells:\n";
		for(int r=0;r<plate.numRows;r++) {
			for(int c=0;c<plate.numCols;c++) {
				Well well = plate.TheWells[r][c];
				if(well.isSelected()) {
					selected.add(well);
					text += well.name + "  " + well.treatments + "  " + well.measurements + "\n";
				}
			}
		}
		TheWellGroup = new WellGroup(selected);
		SelectionArea.setText(text);
	}
	
	// a measurement name reuses its one Measurement, so the export gives it one column
	public Measurement getMeasurement(String name) {
		// The match ignores case, so "perk" finds a Measurement first made as "pERK" and keeps
		// that first spelling. An unknown name is appended.
		for(int i=0;i<TheMeasurements.size();i++) {
			if(((Measurement)TheMeasurements.get(i)).name.equalsIgnoreCase(name)) {
				return (Measurement)TheMeasurements.get(i);
			}
		}
		Measurement m = new Measurement(name);
		TheMeasurements.add(m);
		return m;
	}
	
	/**
	 * A field left empty after trimming leaves that value on each well unchanged. The Amount field
	 * is read only when a treatment name is given.
	 */
	public void applyToWells() {
		String date = DateField.getText().trim();
		String description = DescriptionField.getText().trim();
		String time = TimeField.getText().trim();
		String treatmentName = TreatmentField.getText().trim();
		String measurementName = MeasurementField.getText().trim();
		
		Treatment treatment = null;
		if(treatmentName.length() > 0) {
			try {
				// An empty or non-numeric amount throws here. The message is printed and treatment
				// stays null, so no treatment is applied, but the other fields still are.
				treatment = new Treatment(treatmentName, Float.parseFloat(ValueField.getText()));
			} catch(NumberFormatException e) {
				System.out.println("Treatment amount is not a number");
			}
		}
		Measurement measurement = null;
		if(measurementName.length() > 0) {
			measurement = getMeasurement(measurementName);
		}
		
		// Works on the group captured by the most recent updateInputPanel call.
		for(int i=0;i<TheWellGroup.TheWells.length;i++) {
			Well well = TheWellGroup.TheWells[i];
			if(date.length() > 0) {
				well.date = date;
			}
			if(description.length() > 0) {
				well.description = description;
			}
			if(treatment != null) {
				// The first treatment with the same name, ignoring case, is removed before the new
				// one is added. Applying "egf" at 20 over "EGF" at 10 therefore leaves only "egf -
				// 20.0", and the new entry goes to the end of the list.
				for(int n=0;n<well.treatments.size();n++) {
					if(((Treatment)well.treatments.get(n)).name.equalsIgnoreCase(treatment.name)) {
						well.treatments.remove(n);
						break;
					}
				}
				well.treatments.add(treatment);
			}
			// getMeasurement returns the same object for a name, so applying that name again finds
			// it already present and does not add it twice.
			if(measurement != null && !well.measurements.contains(measurement)) {
				well.measurements.add(measurement);
			}
			if(time.length() > 0) {
				well.measurementTime = time;
			}
			// This only sets the ready colour and never resets it.
			if(well.isMidasQualified()) {
				well.color = readyColor;
			}
		}
		ThePlate.repaint();
		// Refreshes the listing and rebuilds the group so the shown text reflects the new values.
		updateInputPanel(ThePlate);
	}
}
