/*
 * Maps an operation code to the PacketHandler that processes it.
 */
package com.lorrodor.codec;

public interface PacketHandlerFactory {

	public abstract PacketHandler get(int operateCode);
}
