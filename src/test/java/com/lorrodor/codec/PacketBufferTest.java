/*
 * Checks that each kind of PacketBuffer (growable, wrapped around received bytes, and pooled)
 * reads back what was written, in the expected byte order, and refuses reads past its data.
 */
package com.lorrodor.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class PacketBufferTest {

	@Test
	public void growableBufferReadsBackWhatWasWritten() {
		// A two-byte start is far too small, so these writes force the array to grow.
		final PacketBuffer buf = PacketBuffer.allocate(2);
		buf.put((byte) -5).putShort((short) -2).putInt(0x01020304).putLong(-3L);
		buf.putFloat(1.5f).putDouble(-2.25).putChar('中').putString("longer than two bytes");
		// Offset 3 follows the one-byte and two-byte values, so 42 replaces the int written there.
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
		// The length prefix counts encoded bytes: é is one character but two bytes.
		assertEquals(2, buf.getInt());
	}

	@Test
	public void receivedBufferReadsInItsByteOrder() {
		final PacketBuffer buf = PacketBuffer.wrap(new byte[] { 0, 0, 1, 2, 2, 1, (byte) 0xFF, (byte) 0xFF });
		// Bytes 0, 0, 1, 2 read as 258, so wrapped bytes start out big-endian.
		assertEquals(258, buf.getInt());
		buf.setEndian(ByteOrder.LITTLE_ENDIAN);
		assertEquals(0xFFFF0102, buf.getInt());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void receivedBufferRefusesReadsPastItsEnd() {
		final PacketBuffer buf = PacketBuffer.wrap(new byte[] { 0, 0, 0, 9, 'a' });
		// A length of 9 with only one byte left gives null, and the two-byte read after it throws.
		assertNull(buf.getString(buf.getInt()));
		buf.get(new byte[2]);
	}

	@Test
	public void pooledBufferReadsBackAcrossChunks() {
		final byte[] bytes = new byte[200];
		for (int index = 0; index < bytes.length; index++)
			bytes[index] = (byte) index;
		final PacketBuffer buf = PacketBuffer.pool(128);
		buf.putInt(0x01020304).put(bytes).putInt(-7);
		// 4 + 200 + 4 bytes is more than the 128 passed to pool.
		assertEquals(208, buf.totalBytes());
		final byte[] expected = ByteBuffer.allocate(208).order(buf.getEndian())
				.putInt(0x01020304).put(bytes).putInt(-7).array();
		assertArrayEquals(expected, buf.getBuffer().array());
		assertEquals(0x01020304, buf.getInt());
		final byte[] got = new byte[200];
		buf.get(got);
		assertArrayEquals(bytes, got);
		assertEquals(-7, buf.getInt());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void pooledBufferRefusesReadsPastWhatWasWritten() {
		PacketBuffer.pool(128).putInt(1).get(new byte[5]);
	}
}
