/*
 * Drives the built plug-in through StandIn with scripted joins, commands and chat lines, then
 * checks who receives each chat line and how player names are resolved. Each test's StandIn writes
 * under its own temporary folder, and the last test answers profile lookups from a local HTTP
 * server.
 */
package com.evvetro.ChatRooms;

import static com.evvetro.ChatRooms.StandIn.assertNotSaid;
import static com.evvetro.ChatRooms.StandIn.assertSaid;
import static com.evvetro.ChatRooms.StandIn.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void roomChatReachesTheRoomAndItsSpiesOnly() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex", "join Bea", "join Cid", "join Op op", "Op: /cr spy ALL", "Alex: /cr create Lobby", "Alex: /cr join Lobby", "Alex: /cr invite Bea", "Bea: /cr join Lobby");
			String said = server.run("Bea: hi all");
			// Room chat carries the room tag and reaches both members and Op, who spies on all
			// rooms, while Cid, outside the room, gets nothing.
			assertSaid(said, "[Alex] [Lobby] <Bea> hi all", "[Bea] [Lobby] <Bea> hi all", "[Op] [Lobby] <Bea> hi all");
			assertNotSaid(said, "[Cid]");
			// Chat from a player in no room goes to everyone untagged, room members included.
			assertSaid(server.run("Cid: hello"), "[Alex] <Cid> hello", "[Bea] <Cid> hello", "[Cid] <Cid> hello", "[Op] <Cid> hello");
		}
	}

	@Test
	public void specialMessageFormat() throws Exception {
		// The setting takes the place of that key's line in config.yml before the plug-in starts.
		try (StandIn server = new StandIn(folder.getRoot(), "special-message-format: '&a%roomname% &l|&r %NAME%: %message%'")) {
			server.run("join Alex", "Alex: /cr create Lobby", "Alex: /cr join Lobby");
			// The % and $1 in the message must come through as typed, not be read as placeholders
			// or replacement markers, and the &-codes leave no trace in what is printed.
			assertSaid(server.run("Alex: 100% $1 sure"), "[Alex] Lobby | Alex: 100% $1 sure");
		}
	}

	@Test
	public void playersAreLookedUpInTheProfileService() throws Exception {
		UUID zed = UUID.fromString("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0");
		String bea = uuid("Bea").toString().replace("-", "");
		String cid = uuid("Cid").toString().replace("-", "");
		// Zed is new, Bee resolves to Bea's UUID and her session profile also says Bee, and Cyd
		// resolves to Cid's UUID with no session profile; any other path gets 404.
		HttpServer mojang = StandIn.serve(Map.of(
				"/users/profiles/minecraft/Zed", "{\"id\":\"0f1e2d3c4b5a69788796a5b4c3d2e1f0\",\"name\":\"Zed\"}",
				"/users/profiles/minecraft/Bee", "{\"id\":\"" + bea + "\",\"name\":\"Bee\"}",
				"/session/minecraft/profile/" + bea, "{\"id\":\"" + bea + "\",\"name\":\"Bee\"}",
				"/users/profiles/minecraft/Cyd", "{\"id\":\"" + cid + "\",\"name\":\"Cyd\"}"));
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex", "join Bea", "join Cid", "quit Cid", "Alex: /cr create Lobby");
			// Set only after StandIn is built, because its constructor points this property at
			// UNREACHABLE.
			System.setProperty("chatrooms.mojang-url", StandIn.address(mojang));
			assertSaid(server.run("Alex: /cr invite Zed Lobby"), "[Alex] [ChatRooms]Invited Zed to the chat room Lobby");
			assertTrue(server.read("users/" + zed + ".yml").contains("last-name: Zed"));
			server.run("Alex: /cr invite Bee Lobby");
			// Inviting by the new name finds Bea's UUID and rewrites the name stored in her user
			// file.
			assertTrue(server.userFile("Bea").contains("last-name: Bee"));
			// Invitations are kept as UUIDs in the order given: Zed's, then Bea's.
			assertEquals(Arrays.asList(zed.toString(), uuid("Bea").toString()), server.list("chatrooms/lobby.yml", "invited-players"));
			// Cid, offline, is now Cyd, and the name service has no profile: the stored name stays
			assertSaid(server.run("Alex: /cr invite Cyd Lobby"), "[Alex] [ChatRooms]Invited Cyd to the chat room Lobby");
			assertTrue(server.userFile("Cid").contains("last-name: Cid"));
			// With the service unreachable, a name never seen before cannot be resolved.
			System.setProperty("chatrooms.mojang-url", StandIn.UNREACHABLE);
			assertSaid(server.run("Alex: /cr invite Yan Lobby"), "[Alex] [ChatRooms] Yan is not a valid player!");
		} finally {
			mojang.stop(0);
		}
	}
}
