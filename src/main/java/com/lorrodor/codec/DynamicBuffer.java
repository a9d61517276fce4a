package com.lorrodor.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Writes into one byte array that doubles, or grows by more when needed, once it is full.
 * remaining() counts the bytes written and not yet read.
 */
public class DynamicBuffer extends PacketBuffer {

	private byte[] buf;

	public DynamicBuffer(int size) {
		buf = new byte[size];
	}

	public long limit() {
		return buf.length;
	}

	byte get(int index) {
		return buf[index];
	}

	public PacketBuffer set(int index, byte value) {
		// Grows the array to cover index, but the write pointer stays put. A byte set past it is
		// not counted by remaining or getBuffer.
		expand(index + 1 - getWriteIndex());
		buf[index] = value;
		return this;
	}

	/**
	 * Copies at the write pointer and advances it.
	 */
	PacketBuffer put(byte[] src, int offset, int length) {
		expand(length);
		System.arraycopy(src, offset, buf, getWriteIndex(), length);
		setWriteIndex(getWriteIndex() + length);
		return this;
	}

	/**
	 * Copies from the read pointer and advances it. Throws when fewer than length bytes remain.
	 */
	PacketBuffer get(byte[] dst, int offset, int length) {
		// Checks against the bytes written but not yet read, not the array length, so spare
		// capacity is never read.
		if (length > remaining())
			throw new IndexOutOfBoundsException("length:" + length + ";"
					+ "limit:" + remaining());
		System.arraycopy(buf, getReadIndex(), dst, offset, length);
		setReadIndex(getReadIndex() + length);
		return this;
	}

	/**
	 * Makes the array hold at least length more bytes past the write pointer.
	 */
	void expand(int length) {
		final int needed = getWriteIndex() + length;
		if (needed > buf.length)
			buf = Arrays.copyOf(buf, Math.max(buf.length * 2, needed));
	}

	public int totalBytes() {
		return getWriteIndex();
	}

	public int remaining() {
		return getWriteIndex() - getReadIndex();
	}

	/**
	 * Wraps a copy of the bytes written so far.
	 */
	@Override
	public ByteBuffer getBuffer() {
		// The copy is trimmed to the bytes written, so array().length equals totalBytes and later
		// writes leave it unchanged.
		return ByteBuffer.wrap(Arrays.copyOf(buf, getWriteIndex()));
	}
}
