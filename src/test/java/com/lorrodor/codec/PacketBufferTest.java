package com.lorrodor.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteOrder;

import org.junit.Test;

public class PacketBufferTest {

	@Test
	public void growableBufferReadsBackWhatWasWritten() {
		final PacketBuffer buf = PacketBuffer.allocate(2);
		buf.put((byte) -5).putShort((short) -2).putInt(0x01020304).putLong(-3L);
		buf.putFloat(1.5f).putDouble(-2.25).putChar('中').putString("longer than two bytes");
		buf.setInt(3, 42);
		assertEquals(-5, buf.get());
		assertEquals(-2, buf.getShort());
		assertEquals(42, buf.getInt());
		assertEquals(-3L, buf.getLong());
		assertEquals(1.5f, buf.getFloat(), 0);
		assertEquals(-2.25, buf.getDouble(), 0);
		assertEquals('中', buf.getChar());
		assertEquals("longer than two bytes", buf.getString(buf.getInt()));
		assertEquals(0, buf.remaining());

		buf.putString("é");
		assertEquals(2, buf.getInt());
	}

	@Test
	public void receivedBufferReadsInItsByteOrder() {
		final PacketBuffer buf = PacketBuffer.wrap(new byte[] { 0, 0, 1, 2, 2, 1, (byte) 0xFF, (byte) 0xFF });
		assertEquals(258, buf.getInt());
		buf.setEndian(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0xFFFF0102, buf.getInt());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void receivedBufferRefusesReadsPastItsEnd() {
		final PacketBuffer buf = PacketBuffer.wrap(new byte[] { 0, 0, 0, 9, 'a' });
		assertNull(buf.getString(buf.getInt()));
		buf.get(new byte[2]);
	}
}
