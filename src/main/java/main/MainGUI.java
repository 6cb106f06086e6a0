/*
 * Builds the main window of a plate editor and writes plate data to CSV. The constructor lays out
 * an input panel beside a Plate of wells, then adds a File menu (save, close) and an Options menu
 * of plate sizes. Saving walks every well of ThePlate to collect distinct treatment names and
 * measurement IDs as columns, then writes one row per well. Choosing a plate size replaces both
 * ThePlate and TheInputPanel with new instances, so earlier well data is not carried over. The
 * static row and column name helpers build well names, and getCsvValue formats each field.
 */
package main;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class MainGUI extends JFrame {

	/**
	 * Set in the constructor; the anonymous listeners use it as the dialog parent and as the owner
	 * passed to each new Plate.
	 */
	public static MainGUI TheMainGUI;
	
	/**
	 * ThePlate and TheInputPanel are replaced together whenever a plate size is chosen, and the
	 * panel is always built from the current plate.
	 */
	public Plate ThePlate;
	public MidasInputPanel TheInputPanel;
	
	
	public MainGUI() {
		super("MIDAS File Generator");
		setResizable(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(600,570);
		setVisible(true);
		
		
		// Must be set before any listener runs, since the listeners refer to it rather than to
		// this.
		TheMainGUI = this;
		Container pane = TheMainGUI.getContentPane();
		// Zero rows and two columns, so the input panel fills the left cell and the plate the
		// right.
		pane.setLayout(new GridLayout(0,2));
	
		// The default 8 by 12 plate matches the 96-well option that is preselected below.
		ThePlate = new Plate(this,8,12);
		TheInputPanel = new MidasInputPanel(ThePlate);
		
		pane.add(TheInputPanel, 0);
		pane.add(ThePlate, 1);
		
		////////////////////
		// INITIALIZE MENU
		JMenuBar TheMenuBar = new JMenuBar();
		JMenu FileMenu = new JMenu("File");
		JMenu OptionsMenu = new JMenu("Options");
		TheMenuBar.add(FileMenu);
		TheMenuBar.add(OptionsMenu);
		setJMenuBar(TheMenuBar);
		
		JMenuItem item;
		
		
		//////////////////////////////
		// FILE MENU

		// File->Save As..
		item = new JMenuItem("Save file as..");
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JFileChooser fc = new JFileChooser();						
				File outFile = null;
				fc.setDialogTitle("Save as...");
				int returnVal = fc.showSaveDialog(TheMainGUI);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					outFile = fc.getSelectedFile();
					// The suffix is always appended, so choosing "run1" writes "run1.csv".
					outFile = new File(outFile.getAbsolutePath() + ".csv");
				} else {
					System.out.println("Open command cancelled by user.");
				}
				
				// Null only when the dialog was cancelled or closed without approval.
				if(outFile != null) {
					try {
						PrintWriter pw = new PrintWriter(outFile);
						
						ArrayList headers = new ArrayList();
						ArrayList headerValues = new ArrayList();
						
						headers.add("Well");
						headers.add("Date");
						headers.add("Description");

						// First pass: one TR column per treatment name, compared ignoring case, so
						// "Dose" and "dose" share a column headed by whichever is met first in
						// row-major order.
						ArrayList uniqueT = new ArrayList();
						//create columns for unique treatments
						for(int r=0;r<ThePlate.numRows;r++) {
							for(int c=0;c<ThePlate.numCols;c++) {
								int numTreat = ThePlate.TheWells[r][c].treatments.size();
								for(int n=0;n<numTreat;n++) {
									boolean unique = true;
									for(int j=0,len=uniqueT.size();j<len;j++) {
										if(((Treatment)uniqueT.get(j)).name.equalsIgnoreCase( ((Treatment)ThePlate.TheWells[r][c].treatments.get(n)).name)) {
											unique = false;
										}
									}
									if(unique) {
										headers.add("TR:"+ ((Treatment)ThePlate.TheWells[r][c].treatments.get(n)).name);
										uniqueT.add(ThePlate.TheWells[r][c].treatments.get(n));
									}
								}
							}
						}
						// Second pass: measurements are told apart by ID, not by name, so two
						// measurements with the same name but different IDs get two DA columns.
						ArrayList uniqueM = new ArrayList();
						//create columns for unique measurements
						for(int r=0;r<ThePlate.numRows;r++) {
							for(int c=0;c<ThePlate.numCols;c++) {
								int numMeas = ThePlate.TheWells[r][c].measurements.size();
								for(int n=0;n<numMeas;n++) {
									boolean unique = true;
									for(int j=0,len=uniqueM.size();j<len;j++) {
										if(((Measurement)uniqueM.get(j)).ID == (((Measurement)ThePlate.TheWells[r][c].measurements.get(n)).ID)) {
											unique = false;
										}
									}
									if(unique) {
										headers.add("DA:"+ ((Measurement)ThePlate.TheWells[r][c].measurements.get(n)).name);
										uniqueM.add(ThePlate.TheWells[r][c].measurements.get(n));
									}
								}
							}
						}
						// Each unique measurement also gets a DV header, in the same order as its
						// DA header.
						for(int i=0;i<uniqueM.size();i++) {
							headers.add("DV:"+ ((Measurement)uniqueM.get(i)).name);
						}
						
						//write out headers
						for(int i=0;i<headers.size()-1;i++) {
							pw.print(getCsvValue((String)headers.get(i)) + ",");
						}
						pw.println(getCsvValue((String)headers.get(headers.size()-1)));
						
						
						// One row per well in row-major order, with fields in the same order as
						// the header columns.
						for(int r=0;r<ThePlate.numRows;r++) {
							for(int c=0;c<ThePlate.numCols;c++) {
								Well theWell = ThePlate.TheWells[r][c];
								headerValues = new ArrayList();
								
								headerValues.add(theWell.name);
								headerValues.add(theWell.date);
								headerValues.add(theWell.description);
								//now fill in TR values
								for(int i=0;i<uniqueT.size();i++) {
									int num = theWell.treatments.size();
									boolean foundIt = false;
									for(int n=0;n<num;n++) {
										if( ((Treatment)uniqueT.get(i)).name.equalsIgnoreCase( ((Treatment)theWell.treatments.get(n)).name)) {
											headerValues.add( ""+((Treatment)theWell.treatments.get(n)).value );
											foundIt = true;
											break;
										}
									}
									if(!foundIt) {
										headerValues.add("");
									}									
								}
								//now fill in DA values
								for(int i=0;i<uniqueM.size();i++) {
									int num = theWell.measurements.size();
									boolean foundIt = false;
									for(int n=0;n<num;n++) {
										if( ((Measurement)uniqueM.get(i)).ID == ((Measurement)theWell.measurements.get(n)).ID) {
											headerValues.add( theWell.measurementTime );
											foundIt = true;
											break;
										}
									}
									if(!foundIt) {
										headerValues.add("");
									}
								}
																
								//now write out DataArray line
								for(int i=0;i<headerValues.size()-1;i++) {
									pw.print(getCsvValue((String)headerValues.get(i)) + ",");
								}
								pw.println(getCsvValue((String)headerValues.get(headerValues.size()-1)));
								
							}
						}

						// Reached only when the file opened; if the PrintWriter cannot be created,
						// nothing is written and only a message is printed.
						pw.flush();
						pw.close();
						
					} catch( FileNotFoundException e) {
						System.out.println("Error Printing File");
					}					
				}
			}		
		});
		FileMenu.add(item);
		
		
		// File->Close
		item = new JMenuItem("Close");
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				System.exit(0);
			}		
		});
		FileMenu.add(item);
		
		
		//////////////////////////////
		// OPTIONS MENU
		JMenu PlateSizeMenu = new JMenu("Plate Size");
		OptionsMenu.add(PlateSizeMenu);
		// The group keeps one size selected; each size item builds a new plate of its own rows by
		// columns (2x3, 3x4, 4x6, 8x12, 16x24) and swaps both panels in.
		ButtonGroup bgroup = new ButtonGroup();
		JRadioButtonMenuItem check;
		
		check = new JRadioButtonMenuItem("6-well");
		bgroup.add(check);
		check.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ThePlate = new Plate(TheMainGUI,2,3);
				TheInputPanel = new MidasInputPanel(ThePlate);
				
				// Clearing first keeps the grid at exactly two cells, in the same left and right
				// order as the constructor.
				getContentPane().removeAll();
				getContentPane().add(TheInputPanel, 0);
				getContentPane().add(ThePlate, 1);
				
				// Validation lays out the newly added components before the repaint shows them.
				getContentPane().validate();
				getContentPane().repaint();
				TheMainGUI.repaint();
			}		
		});	
		PlateSizeMenu.add(check);
		
		
		check = new JRadioButtonMenuItem("12-well");
		bgroup.add(check);
		check.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ThePlate = new Plate(TheMainGUI,3,4);
				TheInputPanel = new MidasInputPanel(ThePlate);
				
				getContentPane().removeAll();
				getContentPane().add(TheInputPanel, 0);
				getContentPane().add(ThePlate, 1);
				
				getContentPane().validate();
				getContentPane().repaint();
				TheMainGUI.repaint();
			}		
		});	
		PlateSizeMenu.add(check);

		check = new JRadioButtonMenuItem("24-well");
		bgroup.add(check);
		check.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ThePlate = new Plate(TheMainGUI,4,6);
				TheInputPanel = new MidasInputPanel(ThePlate);
				
				getContentPane().removeAll();
				getContentPane().add(TheInputPanel, 0);
				getContentPane().add(ThePlate, 1);
				
				getContentPane().validate();
				getContentPane().repaint();
				TheMainGUI.repaint();
			}		
		});	
		PlateSizeMenu.add(check);

		check = new JRadioButtonMenuItem("96-well");
		bgroup.add(check);
		check.setSelected(true);
		check.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				ThePlate = new Plate(TheMainGUI,8,12);
				TheInputPanel = new MidasInputPanel(ThePlate);
				
				getContentPane().removeAll();
				getContentPane().add(TheInputPanel, 0);
				getContentPane().add(ThePlate, 1);
				
				getContentPane().validate();
				getContentPane().repaint();
				TheMainGUI.repaint();
			}		
		});	
		PlateSizeMenu.add(check);

		check = new JRadioButtonMenuItem("384-well");
		bgroup.add(check);
		check.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Sixteen rows is the most that getRowName can label with a letter.
				ThePlate = new Plate(TheMainGUI,16,24);
				TheInputPanel = new MidasInputPanel(ThePlate);
				
				getContentPane().removeAll();
				getContentPane().add(TheInputPanel, 0);
				getContentPane().add(ThePlate, 1);
				
				getContentPane().validate();
				getContentPane().repaint();
				TheMainGUI.repaint();
			}		
		});	
		PlateSizeMenu.add(check);

		// Lays out the components added after setVisible was called above.
		validate();
		repaint();
		
	}
	
	
	/**
	 * Refreshes the input panel's contents from the current plate and redraws it.
	 */
	public void updateMidasInputPanel() {
		TheInputPanel.updateInputPanel(ThePlate);
		TheInputPanel.validate();
		TheInputPanel.repaint();
	}
	
	public static void main(String[] args) {
		new MainGUI();		
	}

	/**
	 * Maps indexes 0 to 15 onto letters A to P, enough for the 16 rows of the 384-well plate; any
	 * other index gives an empty string.
	 */
	public static String getRowName(int ind) {
		switch(ind) {
			case 0: return "A";
			case 1: return "B";
			case 2: return "C";
			case 3: return "D";
			case 4: return "E";
			case 5: return "F";
			case 6: return "G";
			case 7: return "H";
			case 8: return "I";
			case 9: return "J";
			case 10: return "K";
			case 11: return "L";
			case 12: return "M";
			case 13: return "N";
			case 14: return "O";
			case 15: return "P";
		}
		return "";
	}
	
	/**
	 * Indexes 0 to 11 give zero-padded one-based numbers; larger ones fall through unpadded, e.g.
	 * 23 gives "24".
	 */
	public static String getColumnName(int ind) {
		switch(ind) {
			case 0: return "01";
			case 1: return "02";
			case 2: return "03";
			case 3: return "04";
			case 4: return "05";
			case 5: return "06";
			case 6: return "07";
			case 7: return "08";
			case 8: return "09";
			case 9: return "10";
			case 10: return "11";
			case 11: return "12";
		}
		return (ind+1)+"";
	}

	// a CSV field: empty for no value, quoted when it holds a comma or a quote
	public static String getCsvValue(String value) {
		if(value == null) {
			return "";
		}
		if(value.contains(",") || value.contains("\"")) {
			// Inner quotes are doubled, so a"b becomes "a""b".
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}


	
}
