package com.lorrodor.codec;

/**
 * The caller's connection that a packet arrived on, handed to PacketHandler.handle.
 */
public interface Connection {
}
