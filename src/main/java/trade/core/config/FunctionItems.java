/*
 * Keeps an ordered list of name and field-id pairs: addItem appends a new Item, and reset clears
 * the same list in place.
 */
package trade.core.config;

import java.util.ArrayList;

/**
 * 功能组合的选项: 名称和字段号
 */
public class FunctionItems {
	public static class Item {
		public String name;
		public int fieldId;

		public Item(String name, int fieldId) {
			this.name = name;
			this.fieldId = fieldId;
		}
	}

	public ArrayList<Item> items = new ArrayList<Item>();

	public void reset() {
		items.clear();
	}

	public void addItem(String name, int fieldId) {
		items.add(new Item(name, fieldId));
	}
}
