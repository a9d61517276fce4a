/*
 * Handler whose handle method does nothing with the session or the packet.
 */
package com.lorrodor.codec;

public class PacketHandlerAdapter implements PacketHandler {

	public void handle(Connection session, Packet packet) {

	}

}
