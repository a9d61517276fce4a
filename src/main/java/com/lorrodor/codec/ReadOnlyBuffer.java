/*
 * Wraps an existing byte array for reading only. The write index starts at the array length, set,
 * put and expand do nothing, and reads copy bytes from the array at the read pointer.
 */
package com.lorrodor.codec;

import java.nio.ByteBuffer;

public class ReadOnlyBuffer extends PacketBuffer {

	private byte[] buf;

	public long limit() {
		return buf == null ? 0 : buf.length;
	}

	public ReadOnlyBuffer(byte[] buf) {
		this.buf = buf;
		setWriteIndex(buf.length);
	}

	byte get(int index) {
		return buf[index];
	}

	public PacketBuffer set(int index, byte value) {
		return this;
	}

	PacketBuffer put(byte[] src, int offset, int length) {
		return this;
	}

	PacketBuffer get(byte[] dst, int offset, int length) {
		// remaining() counts the unread bytes from the read pointer to the end of the array.
		if (length > remaining())
			throw new IndexOutOfBoundsException("length:" + length + ";"
					+ "limit:" + remaining());
		System.arraycopy(buf, getReadIndex(), dst, offset, length);
		setReadIndex(getReadIndex() + length);
		return this;
	}

	void expand(int length) {
	}

	@Override
	public int totalBytes() {
		return 0;
	}

	public int remaining() {
		return buf.length - getReadIndex();
	}

	@Override
	public ByteBuffer getBuffer() {
		// ByteBuffer.wrap shares the array and starts at position 0, whatever the read pointer is.
		return ByteBuffer.wrap(buf);
	}
}
