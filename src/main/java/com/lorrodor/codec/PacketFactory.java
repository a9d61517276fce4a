/*
 * Creates Packets and stamps each with a sequence number, taken from a counter kept by the factory
 * instance or supplied by the caller.
 */
package com.lorrodor.codec;

public class PacketFactory {

	private static PacketFactory instance;

	private PacketFactory() {

	}

	public static PacketFactory get() {
		if (instance == null)
			instance = new PacketFactory();
		return instance;
	}

	public static PacketFactory newInstance() {
		return new PacketFactory();
	}
	
	private int seq = 0;

	public Packet create(int operateCode) {
		final Packet p = new Packet(operateCode);
		// The counter wraps before it is assigned, so numbers run from 0 to MAX_VALUE-1 and
		// MAX_VALUE itself is never issued.
		if(seq == Integer.MAX_VALUE)
			seq = 0;
		p.setSeq(seq);
		seq++;
		return p;
	}
	
	public Packet create(int operateCode,int seq) {
		final Packet p = new Packet(operateCode);
		p.setSeq(seq);
		return p;
	}
}
