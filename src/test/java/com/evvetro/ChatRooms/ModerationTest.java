/*
 * Checks the owner-only moderation commands (kick, ban, unban, mute, unmute) and spying, by
 * running scripted players and then reading the room and user YAML files. Most tests start from
 * lobby(), where Alex owns Lobby and all three players are members. A member who is not the owner
 * is refused each moderation command.
 */
package com.evvetro.ChatRooms;

import static com.evvetro.ChatRooms.StandIn.assertNotSaid;
import static com.evvetro.ChatRooms.StandIn.assertSaid;
import static com.evvetro.ChatRooms.StandIn.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModerationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Alex owns and is in Lobby, with Bea and Cid, who were invited. */
	private StandIn lobby() throws Exception {
		StandIn server = new StandIn(folder.getRoot());
		// Bea and Cid must be invited before they can join, because a new room is closed.
		server.run("join Alex", "join Bea", "join Cid", "Alex: /cr create Lobby", "Alex: /cr join Lobby",
				"Alex: /cr invite Bea", "Bea: /cr join Lobby", "Alex: /cr invite Cid", "Cid: /cr join Lobby");
		return server;
	}

	@Test
	public void kickTakesTheMemberOut() throws Exception {
		try (StandIn server = lobby()) {
			// Bea is a member but not the owner, so she is refused.
			assertSaid(server.run("Bea: /cr kick Cid"), "[Bea] [ChatRooms] The chat room does not permit you to do that!");
			String said = server.run("Alex: /cr kick Bea");
			// The room members other than the target get the broadcast, the target gets a personal
			// notice, and the owner also gets a confirmation.
			assertSaid(said,
					"[Alex] [ChatRooms] Bea was kicked from this chat room by Alex!",
					"[Cid] [ChatRooms] Bea was kicked from this chat room by Alex!",
					"[Bea] [ChatRooms] You were kicked from the room Lobby by Alex!",
					"[Alex] [ChatRooms] Kicked Bea from the chat room Lobby!");
			// The kicked member is not sent the room broadcast.
			assertNotSaid(said, "[Bea] [ChatRooms] Bea was kicked");
			assertFalse(server.list("chatrooms/lobby.yml", "players").contains(uuid("Bea").toString()));
			// Without a room name the owner's current room is checked; with one, the named room is
			// checked.
			assertSaid(server.run("Alex: /cr kick Bea"), "[Alex] [ChatRooms] Bea is not in your chat room!");
			assertSaid(server.run("Alex: /cr kick Bea Lobby"), "[Alex] [ChatRooms] Bea is not in the chat room Lobby!");
			// The profile service is unreachable here, so a name no player has used cannot be
			// resolved.
			assertSaid(server.run("Alex: /cr kick Nobody"), "[Alex] [ChatRooms] Nobody is not a valid player!");
		}
	}

	@Test
	public void banInANamedRoomKeepsTheMemberOutUntilUnbanned() throws Exception {
		try (StandIn server = lobby()) {
			assertSaid(server.run("Alex: /cr ban Bea Lobby"),
					"[Cid] [ChatRooms] Bea was banned from this chat room by Alex!",
					"[Bea] [ChatRooms] You were banned from the room Lobby by Alex!",
					"[Alex] [ChatRooms] Banned Bea from the chat room Lobby!");
			assertFalse(server.list("chatrooms/lobby.yml", "players").contains(uuid("Bea").toString()));
			// banned-players holds UUIDs, here exactly one.
			assertEquals(Arrays.asList(uuid("Bea").toString()), server.list("chatrooms/lobby.yml", "banned-players"));
			assertSaid(server.run("Bea: /cr join Lobby"), "[Bea] [ChatRooms] You are banned the room Lobby!");
			// Without a room name, unban acts on the room Alex is in.
			assertSaid(server.run("Alex: /cr unban Bea"),
					"[Cid] [ChatRooms] Bea was unbanned from this chat room by Alex!",
					"[Bea] [ChatRooms] You were unbanned from the room Lobby by Alex!",
					"[Alex] [ChatRooms] Unbanned Bea from the chat room Lobby!");
			assertTrue(server.list("chatrooms/lobby.yml", "banned-players").isEmpty());
			// Bea's invitation from lobby() survived the ban, so she can rejoin without a new one.
			assertSaid(server.run("Bea: /cr join Lobby"), "[Bea] [ChatRooms] Joined the room Lobby!");
			assertSaid(server.run("Cid: /cr ban Bea Lobby"), "[Cid] [ChatRooms] The chat room does not permit you to do that!");
			assertSaid(server.run("Alex: /cr ban Bea Attic"), "[Alex] [ChatRooms] That chat room does not exist!");
		}
	}

	@Test
	public void banInTheCurrentRoomTakesTheMemberOut() throws Exception {
		try (StandIn server = lobby()) {
			assertSaid(server.run("Alex: /cr ban Bea"), "[Alex] [ChatRooms] Banned Bea from the chat room Lobby!");
			assertFalse(server.list("chatrooms/lobby.yml", "players").contains(uuid("Bea").toString()));
			// Now out of the room, Bea speaks in plain chat, which others receive untagged.
			assertSaid(server.run("Bea: still here?"), "[Alex] <Bea> still here?", "[Cid] <Bea> still here?");
			assertEquals(Arrays.asList(uuid("Bea").toString()), server.list("chatrooms/lobby.yml", "banned-players"));
			assertSaid(server.run("Alex: /cr unban Bea Lobby"), "[Alex] [ChatRooms] Unbanned Bea from the chat room Lobby!");
			assertTrue(server.list("chatrooms/lobby.yml", "banned-players").isEmpty());
		}
	}

	@Test
	public void mutedMembersCannotTalkUntilUnmuted() throws Exception {
		try (StandIn server = lobby()) {
			assertSaid(server.run("Alex: /cr mute Bea Lobby"),
					"[Cid] [ChatRooms] Bea was muted by Alex!",
					"[Bea] [ChatRooms] You were muted by Alex!",
					"[Alex] [ChatRooms] Muted Bea!");
			String said = server.run("Bea: hello");
			// The muted speaker is told so, and the check below proves no one, Bea included, was
			// shown the text.
			assertSaid(said, "[Bea] [ChatRooms] You are muted in this room and may not speak!");
			assertNotSaid(said, "hello");
			assertSaid(server.run("Cid: /cr unmute Bea"), "[Cid] [ChatRooms] The chat room does not permit you to do that!");
			assertSaid(server.run("Alex: /cr unmute Bea"),
					"[Cid] [ChatRooms] Bea was unmuted by Alex!",
					"[Bea] [ChatRooms] You were unmuted by Alex!",
					"[Alex] [ChatRooms] Unmuted Bea!");
			assertTrue(server.list("chatrooms/lobby.yml", "muted-players").isEmpty());
			// After unmute the line reaches the room again with its tag.
			assertSaid(server.run("Bea: hello"), "[Cid] [Lobby] <Bea> hello");
			// With no room name, the mute applies to Alex's current room.
			server.run("Alex: /cr mute Cid");
			assertEquals(Arrays.asList(uuid("Cid").toString()), server.list("chatrooms/lobby.yml", "muted-players"));
		}
	}

	@Test
	public void spyOnAllOneOrNoRooms() throws Exception {
		try (StandIn server = lobby()) {
			// Op joins as an operator, and Dan makes a second room, Attic, so that spying on one
			// room can be told apart from spying on all.
			server.run("join Op op", "join Dan", "Dan: /cr create Attic", "Dan: /cr join Attic");
			assertSaid(server.run("Op: /cr spy ALL"), "[Op] [ChatRooms] Now spying on all chat rooms!");
			// Spying on all shows each room's chat tagged with its room name.
			assertSaid(server.run("Bea: hi", "Dan: up here"), "[Op] [Lobby] <Bea> hi", "[Op] [Attic] <Dan> up here");
			assertSaid(server.run("Op: /cr spy none"), "[Op] [ChatRooms] No longer spying on all chat rooms!");
			assertNotSaid(server.run("Bea: hi"), "[Op]");
			// The room name is matched regardless of case, while the reply uses the name as it was
			// created.
			assertSaid(server.run("Op: /cr spy LOBBY"), "[Op] [ChatRooms] Now spying on chat room Lobby!");
			// The user file stores the room's lower-case key.
			assertEquals(Arrays.asList("lobby"), server.list("users/" + uuid("Op") + ".yml", "spying"));
			String said = server.run("Bea: hi", "Dan: up here");
			assertSaid(said, "[Op] [Lobby] <Bea> hi");
			assertNotSaid(said, "[Op] [Attic]");
			// Naming a room that is already spied on turns spying on it off.
			assertSaid(server.run("Op: /cr spy Lobby"), "[Op] [ChatRooms] No longer spying on chat room Lobby!");
			assertNotSaid(server.run("Bea: hi"), "[Op]");
			// An owner without ChatRooms.spy, through allow-spying-owned
			assertSaid(server.run("Dan: /cr spy Lobby"), "[Dan] [ChatRooms] The chat room does not permit you to do that!");
			// Dan leaves Attic so that anything he hears from it next can come only from spying.
			server.run("Dan: /cr leave");
			assertSaid(server.run("Dan: /cr spy Attic"), "[Dan] [ChatRooms] Now spying on chat room Attic!");
			// Bea's join of Attic also takes her out of Lobby.
			server.run("Dan: /cr invite Bea Attic", "Bea: /cr join Attic");
			assertSaid(server.run("Bea: psst"), "[Dan] [Attic] <Bea> psst");
			// Without the spy permission, ALL is looked up as a room name, and create refuses that
			// name, so no room can have it.
			assertSaid(server.run("Dan: /cr spy ALL"), "[Dan] [ChatRooms] That chat room does not exist!");
		}
	}
}
