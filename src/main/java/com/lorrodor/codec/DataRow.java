package com.lorrodor.codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a DataTable. Values are kept by column name.
 */
public class DataRow {

	/**
	 * Insertion order keeps toString stable, so a row set in column order prints the same after a
	 * round trip.
	 */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void set(String column, Object value) {
		values.put(column, value);
	}

	/**
	 * Returns null when the column is unset.
	 */
	public Object get(String column) {
		return values.get(column);
	}

	@Override
	public String toString() {
		return "DataRow [values=" + values + "]";
	}
}
