/*
 * A named treatment with a float value, shown as "name - value"; its ID comes from the clock.
 */
package main;

public class Treatment {
	public int ID;
	public String name;
	public float value;
	
	public Treatment(String name_, float val) {
		name = name_;
		value = val;
		ID = (int)System.currentTimeMillis();
	}
	
	public String toString() {
		return name + " - " + value;
	}
}
