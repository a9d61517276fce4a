package com.lorrodor.codec;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A named table of rows over an ordered list of columns, as carried by a Packet.
 */
public class DataTable {

	private String name;

	private final List<String> columns = new ArrayList<String>();

	private final List<DataRow> rows = new ArrayList<DataRow>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addColumn(String column) {
		columns.add(column);
	}

	/**
	 * Adds an empty row and returns it.
	 */
	public DataRow newRow() {
		final DataRow row = new DataRow();
		rows.add(row);
		return row;
	}

	public int getRowCount() {
		return rows.size();
	}

	public DataRow getRow(int index) {
		return rows.get(index);
	}

	/**
	 * Writes the name, the column count and names, the row count, then each value of each row in
	 * column order as a one-byte type tag and the value.
	 */
	public void serialize(PacketBuffer buf) {
		buf.putString(name);
		buf.putInt(columns.size());
		for (final String column : columns)
			buf.putString(column);
		buf.putInt(rows.size());
		for (final DataRow row : rows)
			for (final String column : columns)
				putValue(buf, row.get(column));
	}

	/**
	 * Reads back the layout that serialize writes.
	 */
	public void deserialize(PacketBuffer buf) {
		// Each string is read as a 4-byte length, then that many bytes, the same shape putString
		// writes.
		name = buf.getString(buf.getInt());
		final int columnCount = buf.getInt();
		// Columns and rows are appended to what the table already holds, so call this on a new
		// DataTable.
		for (int index = 0; index < columnCount; index++)
			columns.add(buf.getString(buf.getInt()));
		final int rowCount = buf.getInt();
		for (int index = 0; index < rowCount; index++) {
			final DataRow row = newRow();
			for (final String column : columns)
				row.set(column, getValue(buf));
		}
	}

	/**
	 * Type tags: 0 null, 1 Byte, 2 Short, 3 Integer, 4 Long, 5 Float, 6 Double, 7 Character,
	 * 8 String. Any other type throws.
	 */
	private static void putValue(PacketBuffer buf, Object value) {
		// The tag numbers must stay in step with the cases in getValue, or values decode as the
		// wrong type.
		if (value == null)
			buf.put((byte) 0);
		else if (value instanceof Byte)
			buf.put((byte) 1).put((Byte) value);
		else if (value instanceof Short)
			buf.put((byte) 2).putShort((Short) value);
		else if (value instanceof Integer)
			buf.put((byte) 3).putInt((Integer) value);
		else if (value instanceof Long)
			buf.put((byte) 4).putLong((Long) value);
		else if (value instanceof Float)
			buf.put((byte) 5).putFloat((Float) value);
		else if (value instanceof Double)
			buf.put((byte) 6).putDouble((Double) value);
		else if (value instanceof Character)
			buf.put((byte) 7).putChar((Character) value);
		else if (value instanceof String)
			buf.put((byte) 8).putString((String) value);
		else
			throw new IllegalArgumentException("unsupported type: " + value.getClass().getName());
	}

	private static Object getValue(PacketBuffer buf) {
		final byte tag = buf.get();
		// The value read back has the boxed type that was written, so a Character stays a
		// Character.
		switch (tag) {
		case 0:
			return null;
		case 1:
			return buf.get();
		case 2:
			return buf.getShort();
		case 3:
			return buf.getInt();
		case 4:
			return buf.getLong();
		case 5:
			return buf.getFloat();
		case 6:
			return buf.getDouble();
		case 7:
			return buf.getChar();
		case 8:
			return buf.getString(buf.getInt());
		default:
			throw new IllegalArgumentException("unknown type tag: " + tag);
		}
	}

	/**
	 * Makes one T per row with its no-argument constructor, and sets each declared field whose
	 * name matches a column, ignoring case. Other columns are skipped.
	 */
	public <T> List<T> transform(final Class<T> clazz) {
		final Transformer<T> transformer = row -> {
			try {
				// setAccessible lets a private no-argument constructor be used. A class without
				// one fails here, and the failure is rethrown unchecked.
				final Constructor<T> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				final T object = constructor.newInstance();
				for (final String column : columns)
					for (final Field field : clazz.getDeclaredFields())
						if (field.getName().equalsIgnoreCase(column)) {
							field.setAccessible(true);
							field.set(object, row.get(column));
						}
				return object;
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		};
		final List<T> list = new ArrayList<T>();
		for (final DataRow row : rows)
			list.add(transformer.apply(row));
		return list;
	}

	@Override
	public String toString() {
		return "DataTable [name=" + name + ", columns=" + columns + ", rows=" + rows + "]";
	}
}
