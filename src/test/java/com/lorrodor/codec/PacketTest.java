/*
 * Round-trips packets of typed tables through growable and pooled buffers and maps rows onto an
 * annotated class. Also checks the errors for unsupported values and unknown tags, and how a
 * factory numbers packets.
 */
package com.lorrodor.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class PacketTest {

	/**
	 * Column ID fills id regardless of case, and the note column has no field, so it is skipped.
	 */
	@Table(name = "users")
	static class User {
		private int id;
		private String nick;
	}

	private static DataTable table(String name, String... columns) {
		final DataTable dt = new DataTable();
		dt.setName(name);
		for (final String column : columns)
			dt.addColumn(column);
		return dt;
	}

	@Test
	public void packetRoundTripsItsTables() {
		final DataTable users = table("users", "ID", "nick", "note");
		DataRow row = users.newRow();
		row.set("ID", 1);
		row.set("nick", "ann");
		row.set("note", null);
		row = users.newRow();
		row.set("ID", 2);
		row.set("nick", null);
		row.set("note", "x");
		final DataTable misc = table("misc", "b", "s", "l", "f", "d", "c");
		row = misc.newRow();
		row.set("b", (byte) 1);
		row.set("s", (short) 2);
		row.set("l", 3L);
		row.set("f", 4f);
		row.set("d", 5d);
		row.set("c", 'z');
		final Packet sent = new Packet(7);
		sent.addDataTable(users);
		sent.addDataTable(misc);
		final PacketBuffer buf = PacketBuffer.allocate(8);
		sent.encode(buf);
		final PacketBuffer pooled = PacketBuffer.pool(128);
		sent.encode(pooled);
		// Both buffer kinds must produce identical bytes for the same packet.
		assertArrayEquals(buf.getBuffer().array(), pooled.getBuffer().array());

		final Packet received = new Packet(7);
		// No header was written, so input starts at the first byte.
		received.input(buf.getBuffer().array());
		received.decode();
		assertEquals(2, received.getCount());
		assertEquals("users", received.getDataTable(0).getName());
		// Lookup by name ignores case here.
		final DataRow got = received.getDataTable("MISC").getRow(0);
		assertEquals(misc.getRow(0).toString(), got.toString());
		assertEquals(Character.class, got.get("c").getClass());
		final List<User> list = received.transform(User.class);
		assertEquals(2, list.size());
		assertEquals(1, list.get(0).id);
		assertEquals("ann", list.get(0).nick);
		assertEquals(2, list.get(1).id);
		assertNull(list.get(1).nick);
		// A packet with no tables transforms to null, not to an empty list.
		assertNull(new Packet(7).transform(User.class));
	}

	@Test
	public void unknownTypesThrow() {
		final DataTable dt = table("t", "when");
		dt.newRow().set("when", new Date());
		try {
			dt.serialize(PacketBuffer.allocate(8));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("unsupported type: java.util.Date", e.getMessage());
		}
		try {
			// Read as name length 0, one column of length 0, one row, then tag 9, which getValue
			// rejects.
			new DataTable().deserialize(PacketBuffer.wrap(new byte[] { 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 9 }));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("unknown type tag: 9", e.getMessage());
		}
	}

	@Test
	public void factoryNumbersPacketsInOrder() {
		final PacketFactory factory = PacketFactory.newInstance();
		// A fresh factory counts from 0 on its own.
		assertEquals(0, factory.create(1).getSeq());
		assertEquals(1, factory.create(1).getSeq());
		// An explicit 99 is used as given and does not advance the count, so the next packet gets
		// 2.
		assertEquals(99, factory.create(1, 99).getSeq());
		assertEquals(2, factory.create(1).getSeq());
	}
}
