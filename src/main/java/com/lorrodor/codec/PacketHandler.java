/*
 * Callback that processes one Packet in the context of its Connection.
 */
package com.lorrodor.codec;

public interface PacketHandler {

	public void handle(Connection session, Packet packet);

}
