/*
 * Abstract byte buffer with independent read and write pointers, big-endian order and a UTF-8
 * charset by default. It builds typed reads and writes of shorts, ints, longs, floats, doubles,
 * chars and length-prefixed strings on a few byte primitives that subclasses supply. The static
 * factories choose the subclass: wrap for reading an existing array, pool for chunked growth,
 * allocate for a dynamic buffer. Multi-byte writes go one byte at a time through put(byte), which
 * calls expand when remaining() is zero and then set at the write pointer. Reads take bytes
 * through get() at the read pointer, and the endian is checked on every call.
 */
package com.lorrodor.codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class PacketBuffer {

	/**
	 * Only BIG_ENDIAN is compared against, so any other value takes the little-endian branches.
	 */
	private ByteOrder endian = ByteOrder.BIG_ENDIAN;

	private String charset = "UTF-8";

	private int writePointer = 0;

	private int readPointer = 0;

	public abstract long limit();

	public final PacketBuffer put(byte[] src) {
		put(src, 0, src.length);
		return this;
	}

	public final byte get() {
		// Post-increment reads the byte at the current read pointer and then advances it by one.
		return get(readPointer++);
	}

	public static PacketBuffer wrap(byte[] buf) {
		return new ReadOnlyBuffer(buf);
	}

	public static PacketBuffer pool(int size) {
		return new PooledBuffer(size);
	}

	public static PacketBuffer allocate(int size) {
		return new DynamicBuffer(size);
	}

	abstract byte get(int index);

	public abstract PacketBuffer set(int index, byte value);

	abstract PacketBuffer put(byte[] src, int offset, int length);

	abstract PacketBuffer get(byte[] dst, int offset, int length);

	final void expand() {
		expand(1);
	}

	abstract void expand(int length);

	public final PacketBuffer get(byte[] dst) {
		return get(dst, 0, dst.length);
	}

	public final PacketBuffer put(byte value) {
		if (!hasRemaining())
			expand();
		set(writePointer++, value);
		return this;
	}

	public final PacketBuffer putInt(int value) {
		// Example: 0x01020304 is written as 01 02 03 04 in big-endian order and as 04 03 02 01
		// otherwise.
		if (endian == ByteOrder.BIG_ENDIAN) {
			put((byte) (value >> 24));
			put((byte) (value >> 16));
			put((byte) (value >> 8));
			put((byte) (value & 0xFF));
		} else {
			put((byte) value);
			put((byte) (value >> 8));
			put((byte) (value >> 16));
			put((byte) (value >> 24));
		}

		return this;
	}

	public final PacketBuffer setInt(int index, int value) {
		// Overwrites four bytes at an absolute index through set, without moving the write pointer
		// or calling expand.
		if (endian == ByteOrder.BIG_ENDIAN) {
			set(index, (byte) (value >> 24));
			set(index + 1, (byte) (value >> 16));
			set(index + 2, (byte) (value >> 8));
			set(index + 3, (byte) value);
		} else {
			set(index, (byte) value);
			set(index + 1, (byte) (value >> 8));
			set(index + 2, (byte) (value >> 16));
			set(index + 3, (byte) (value >> 24));
		}
		return this;
	}

	public final int getInt() {
		final byte b0 = get();
		final byte b1 = get();
		final byte b2 = get();
		final byte b3 = get();

		if (endian == ByteOrder.BIG_ENDIAN) {
			// Masking undoes byte sign extension: (byte)0xFF is -1, and without & 0xFF it would
			// fill all 32 bits.
			int value = b3 & 0xFF;
			value |= ((b2 << 8) & 0xFF00);
			value |= ((b1 << 16) & 0xFF0000);
			value |= ((b0 << 24) & 0xFF000000);
			return value;
		}

		// b0 is least significant here, and b3 needs no mask because shifting left by 24 drops its
		// sign-extended bits.
		return b3 << 24 | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | b0 & 0xFF;

	}

	public final PacketBuffer putLong(long value) {
		if (endian == ByteOrder.BIG_ENDIAN) {
			// Mixing >> and >>> makes no difference, because the cast to byte keeps only the low
			// eight bits.
			put((byte) (value >> 56));
			put((byte) (value >> 48));
			put((byte) (value >> 40));
			put((byte) (value >> 32));
			put((byte) (value >> 24));
			put((byte) (value >> 16));
			put((byte) (value >>> 8));
			put((byte) value);
		} else {
			put((byte) value);
			put((byte) (value >>> 8));
			put((byte) (value >>> 16));
			put((byte) (value >>> 24));
			put((byte) (value >>> 32));
			put((byte) (value >>> 40));
			put((byte) (value >>> 48));
			put((byte) (value >>> 56));
		}

		return this;
	}

	public final PacketBuffer putDouble(double value) {
		return putLong(Double.doubleToLongBits(value));
	}

	public final long getLong() {
		final byte b0 = get();
		final byte b1 = get();
		final byte b2 = get();
		final byte b3 = get();
		final byte b4 = get();
		final byte b5 = get();
		final byte b6 = get();
		final byte b7 = get();

		if (endian == ByteOrder.BIG_ENDIAN)
			return ((b0 & 0xFFL) << 56) | ((b1 & 0xFFL) << 48)
					| ((b2 & 0xFFL) << 40) | ((b3 & 0xFFL) << 32)
					| ((b4 & 0xFFL) << 24) | ((b5 & 0xFFL) << 16)
					| ((b6 & 0xFFL) << 8) | ((b7 & 0xFFL) << 0);

		return ((b7 & 0xFFL) << 56) | ((b6 & 0xFFL) << 48)
				| ((b5 & 0xFFL) << 40) | ((b4 & 0xFFL) << 32)
				| ((b3 & 0xFFL) << 24) | ((b2 & 0xFFL) << 16)
				| ((b1 & 0xFFL) << 8) | (b0 & 0xFFL);
	}

	public final double getDouble() {
		return Double.longBitsToDouble(getLong());
	}

	public final PacketBuffer putShort(short value) {
		if (endian == ByteOrder.BIG_ENDIAN) {
			put((byte) (value >>> 8));
			put((byte) value);
		} else {
			put((byte) value);
			put((byte) (value >>> 8));
		}

		return this;
	}

	public final short getShort() {
		final byte b0 = get();
		final byte b1 = get();

		if (endian == ByteOrder.BIG_ENDIAN)
			return (short) ((b0 << 8) | (b1 & 0xFF));
		return (short) ((b1 << 8) | (b0 & 0xFF));

	}

	public final PacketBuffer putFloat(float value) {
		// floatToRawIntBits keeps the exact bit pattern, including NaN payloads.
		return putInt(Float.floatToRawIntBits(value));
	}

	public final float getFloat() {
		return Float.intBitsToFloat(getInt());
	}

	/**
	 * Layout is a four-byte byte count and then the encoded bytes. The count is in bytes, not
	 * chars, so "é" in UTF-8 is written with a count of 2.
	 */
	public final PacketBuffer putString(String value) {
		byte[] b = null;
		try {
			b = value.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		putInt(b.length);
		return put(b, 0, b.length);
	}

	/**
	 * Does not read the length prefix; the caller passes the length, usually from getInt. A bad
	 * length or an unsupported charset prints the trace and yields null.
	 */
	public final String getString(int length) {
		try {
			if (length < 0 || length > remaining())
				throw new IndexOutOfBoundsException("length:" + length + ";"
						+ "limit:" + remaining());
			byte[] bb = new byte[length];
			get(bb);
			return new String(bb, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final PacketBuffer putChar(char value) {
		// The char is stored as its 16-bit code unit; getChar casts it back and keeps all 16 bits,
		// so values above 0x7FFF round-trip too.
		return putShort((short) value);
	}

	public final char getChar() {
		return (char) getShort();
	}

	public abstract int totalBytes();

	public abstract int remaining();

	/**
	 * The meaning depends on the subclass: PooledBuffer reports free space in its last chunk,
	 * while ReadOnlyBuffer reports unread bytes.
	 */
	public final boolean hasRemaining() {
		if (remaining() > 0)
			return true;
		return false;
	}

	public final ByteOrder getEndian() {
		return endian;
	}

	public final void setEndian(ByteOrder endian) {
		this.endian = endian;
	}

	public final String getCharset() {
		return charset;
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final int getWriteIndex() {
		return writePointer;
	}

	public final void setWriteIndex(int writeIndex) {
		writePointer = writeIndex;
	}

	public final int getReadIndex() {
		return readPointer;
	}

	public final void setReadIndex(int readIndex) {
		readPointer = readIndex;
	}

	public final byte[] encode(String value) {
		// Any exception, such as an unknown charset name, gives null instead of propagating;
		// decode below does the same.
		try {
			return value.getBytes(charset);
		} catch (Exception e) {
			return null;
		}
	}

	public final String decode(byte[] value) {
		try {
			return new String(value, charset);
		} catch (Exception e) {
			return null;
		}
	}

	public abstract ByteBuffer getBuffer();

}
