/*
 * Name and label pair whose string form is just the label.
 */
package app.model;

public class DisplayItem {
	@Override
	public String toString() {
		return label;
	}

	public String name;
	public String label;
}
