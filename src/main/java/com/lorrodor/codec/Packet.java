/*
 * Holds an operation code, a sequence number and an ordered list of DataTable objects, and
 * converts that list to and from a PacketBuffer. On the receiving side, input wraps the raw bytes
 * in a read-only buffer and marks the packet incoming, and decode then reads a four-byte count
 * followed by that many serialized tables. On the sending side, tables are added and encode writes
 * the same layout into a caller-supplied buffer. input must therefore run before decode, because
 * decode reads the buffer that input sets.
 */
package com.lorrodor.codec;

import java.util.ArrayList;
import java.util.List;

public class Packet {

	private PacketBuffer buffer;

	private int operateCode;

	private boolean incoming;

	private final ArrayList<DataTable> list = new ArrayList<DataTable>();
	
	//包的序列号
	private int seq;
	
	public Packet(int operateCode) {
		this.operateCode = operateCode;
		this.incoming = false;
	}
	
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq =seq;
	}
	
	public boolean isIncoming() {
		return incoming;
	}

	public void input(byte[] bytes) {
		this.buffer = PacketBuffer.wrap(bytes);
		incoming = true;
	}

	/**
	 * The offset becomes the read index, so decode skips the bytes before it and starts reading
	 * the count there.
	 */
	public void input(byte[] bytes, int offset) {
		this.buffer = PacketBuffer.wrap(bytes);
		buffer.setReadIndex(offset);
		incoming = true;
	}

	public void decode() {
		final int count = buffer.getInt();
		// Tables are appended to the existing list in the order they appear on the wire.
		for (int index = 0; index < count; index++) {
			final DataTable dt = new DataTable();
			dt.deserialize(buffer);
			list.add(dt);
		}
	}

	public void encode(PacketBuffer buf) {
		incoming = false;
		final int count = list.size();
		buf.putInt(count);
		for (final DataTable dt : list)
			dt.serialize(buf);
	}

	public int getCount() {
		return list.size();
	}

	public DataTable getDataTable(int index) {
		return list.get(index);
	}

	/**
	 * The first table whose name matches, ignoring case, is returned; null means no match.
	 */
	public DataTable getDataTable(String name) {
		for (final DataTable dt : list)
			if (dt.getName().equalsIgnoreCase(name))
				return dt;
		return null;
	}

	public void insertDataTable(int index, DataTable dt) {
		// ArrayList.set replaces the table and does not shift the others, so the index must
		// already exist.
		list.set(index, dt);
	}

	public void addDataTable(DataTable dt) {
		list.add(dt);
	}

	public int getOperateCode() {
		return operateCode;
	}

	/**
	 * On an empty list, this and last throw IndexOutOfBoundsException.
	 */
	public DataTable first() {
		return list.get(0);
	}

	public DataTable last() {
		return list.get(list.size() - 1);
	}

	/**
	 * Returns null when clazz has no @Table or no table of the packet has its name.
	 */
	public <T> List<T> transform(Class<T> clazz) {
		List<T> list = null;

		if (clazz.isAnnotationPresent(Table.class)) {
			final Table table = clazz.getAnnotation(Table.class);
			// The lookup ignores case, as getDataTable does; the row conversion itself is left to
			// DataTable.transform.
			DataTable dt = getDataTable(table.name());
			if (dt != null)
				list = dt.transform(clazz);

		}

		return list;
	}

	@Override
	public String toString() {
		return "Packet [operateCode=" + operateCode + ", incoming="
				+ incoming + ", list=" + list + ", seq=" + seq + "]";
	}
	
	
}
