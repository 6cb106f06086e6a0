/*
 * A named measurement whose ID is the current time in milliseconds, cast to int.
 */
package main;

public class Measurement {
	public String name;
	public int ID;
	
	public Measurement(String name_) {
		name = name_;
		ID = (int)System.currentTimeMillis();
	}
	
	public String toString() {
		return name;
	}
}
