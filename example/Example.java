/*
 * Builds a packet of three user rows, frames it as an operate code and a sequence number ahead of
 * the encoded tables, then parses those bytes back and hands the packet to the handler chosen for
 * its operate code. main runs this loop once for LOGIN and once for an operate code that has no
 * handler of its own.
 */
import com.lorrodor.codec.*;

/**
 * How a caller uses the library: it frames packets into bytes, and dispatches the packets it
 * receives to a handler by operate code.
 */
public class Example {

	static final int LOGIN = 1;

	@Table(name = "user")
	public static class User {
		int id;
		String name;

		@Override
		public String toString() {
			return "User [id=" + id + ", name=" + name + "]";
		}
	}

	static class LoginHandler extends PacketHandlerAdapter {
		public void handle(Connection session, Packet packet) {
			System.out.println("handled " + packet);
			// transform can fill User because its id and name fields match the table's column
			// names.
			System.out.println("users " + packet.transform(User.class));
		}
	}

	static byte[] send(int operateCode) {
		final DataTable table = new DataTable();
		table.setName("user");
		table.addColumn("id");
		table.addColumn("name");
		final String[] names = { "ann", "bob", "cai" };
		for (int index = 0; index < names.length; index++) {
			final DataRow row = table.newRow();
			row.set("id", index + 1);
			row.set("name", names[index]);
		}
		final Packet packet = PacketFactory.get().create(operateCode);
		packet.addDataTable(table);
		final PacketBuffer buf = PacketBuffer.allocate(16);
		// The two ints form an 8-byte header, which receive reads back before decoding.
		buf.putInt(packet.getOperateCode()).putInt(packet.getSeq());
		packet.encode(buf);
		return buf.getBuffer().array();
	}

	static void receive(byte[] bytes, Connection session, PacketHandlerFactory handlers) {
		final PacketBuffer buf = PacketBuffer.wrap(bytes);
		final int operateCode = buf.getInt();
		final Packet packet = PacketFactory.get().create(operateCode, buf.getInt());
		// Offset 8 skips the operate code and sequence number that were already read.
		packet.input(bytes, 8);
		packet.decode();
		System.out.println("received operate code " + operateCode + ", seq " + packet.getSeq());
		handlers.get(operateCode).handle(session, packet);
	}

	public static void main(String[] args) {
		final Connection session = new Connection() {
		};
		final PacketHandlerFactory handlers = operateCode -> operateCode == LOGIN
				? new LoginHandler() : new PacketHandlerAdapter();
		receive(send(LOGIN), session, handlers);
		receive(send(99), session, handlers);
	}
}
