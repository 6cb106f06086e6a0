/*
 * Copies a list of Well objects into a fixed array, with a clock-based ID and the name "test"
 * returned by toString.
 */
package main;

import java.util.ArrayList;

public class WellGroup {
	
	public Well[] TheWells;
	public String Name;
	public int ID;

	public WellGroup(ArrayList wells) {
		int len = wells.size();
		TheWells = new Well[len];
		for(int i=0;i<len;i++) {
			TheWells[i] = (Well)wells.get(i);
		}
		ID = (int)System.currentTimeMillis();
		Name = "test";
	}
	
	public String toString() {
		return Name;
	}
}
