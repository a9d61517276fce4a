/*
 * Growable buffer that stores written bytes in a Vector of fixed-size chunks and adds a new chunk
 * whenever the last one is full. remain counts the free bytes in the last chunk and totalBytes
 * counts the bytes written. Both set and the bulk put write at position size - remain of the last
 * chunk. Reads map a linear index to chunk index / size and offset index % size. getBuffer joins
 * the written bytes into one ByteBuffer.
 */
package com.lorrodor.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

final public class PooledBuffer extends PacketBuffer {

	private final int size;

	private final Vector<byte[]> pool = new Vector<byte[]>();

	private int remain;

	private int totalBytes;
	
	@Override
	public long limit() {
		return size;
	}

	public PooledBuffer() {
		this(128);
	}

	public PooledBuffer(int size) {
		this(size, ByteOrder.BIG_ENDIAN);
	}

	public PooledBuffer(int size, ByteOrder endian) {
		// Sizes below 128 are raised, so pool(16) still gives 128-byte chunks.
		if (size < 128)
			size = 128;
		this.size = size;
		setEndian(endian);
		// No chunk exists yet; because remain is 0, the first write calls expand.
		remain = 0;
		totalBytes = 0;
	}

	public PacketBuffer put(byte[] src, int offset, int length) {
		if (src == null || src.length == 0)
			return this;

		// end clamps length to the bytes that exist after offset: with a source of length 10,
		// offset 4 and length 100, end is 10 and six bytes are copied.
		int begin = offset, end = offset + Math.min(length, src.length - offset);
		System.out.println("s" + remain + "|" + end);
		while (begin < end) {
			if (remain == 0)
				expand();
			byte[] buf = pool.lastElement();
			int len = Math.min(remain, end - begin);
			// size - remain is the first free slot of the last chunk; for example, size 128 with
			// remain 100 writes from offset 28.
			System.arraycopy(src, begin, buf, size - remain, len);
			begin += len;
			totalBytes += len;
			remain -= len;
			System.out.println("e" + remain);
		}
		return this;
	}

	public int totalBytes() {
		return totalBytes;
	}

	public int remaining() {
		return remain;
	}

	/**
	 * index counts across the chunks in order.
	 */
	byte get(int index) {
		// Example with size 128: index 130 maps to chunk 1, offset 2.
		return pool.get(index / size)[index % size];
	}

	public PacketBuffer set(int index, byte value) {
		byte[] buf = pool.lastElement();
		// The value goes to the next free slot of the last chunk; put(byte) expands beforehand
		// when remain is 0.
		buf[size - remain] = value;
		remain--;
		totalBytes++;
		return this;
	}

	/**
	 * Copies from the read pointer and advances it. Throws when fewer than length written bytes
	 * remain.
	 */
	PacketBuffer get(byte[] dst, int offset, int length) {
		// The bytes available to read are those written minus those already consumed.
		if (length > totalBytes - getReadIndex())
			throw new IndexOutOfBoundsException("length:" + length + ";"
					+ "limit:" + (totalBytes - getReadIndex()));
		for (int index = 0; index < length; index++)
			dst[offset + index] = get();
		return this;
	}

	void expand(int length) {
		// Adds exactly one chunk of size bytes, whatever length is.
		remain += size;
		pool.add(new byte[size]);
	}

	@Override
	public ByteBuffer getBuffer() {
		final ByteBuffer buffer = ByteBuffer.allocate(totalBytes);
		for (final byte[] chunk : pool)
			buffer.put(chunk, 0, Math.min(size, buffer.remaining()));
		buffer.flip();
		return buffer;
	}

}
