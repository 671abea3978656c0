/*
 * Checks the room lifecycle commands (create, delete, list, info, invite, join, leave, description
 * and open) by running scripted players and then reading the room files. Each room is stored as
 * one YAML file under chatrooms, named by the lower-case room name. lobby() builds the common
 * starting point, where Alex owns Lobby and Bea has been invited and has joined. Settings passed
 * to lobby() replace lines of the shipped config.yml before the plug-in starts.
 */
package com.evvetro.ChatRooms;

import static com.evvetro.ChatRooms.StandIn.assertNotSaid;
import static com.evvetro.ChatRooms.StandIn.assertSaid;
import static com.evvetro.ChatRooms.StandIn.uuid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoomsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Alex owns and is in Lobby; Bea is invited and in it too. */
	private StandIn lobby(String... settings) throws Exception {
		StandIn server = new StandIn(folder.getRoot(), settings);
		// Alex must join Lobby himself, because creating a room does not put its owner in it; the
		// invite with no room name then uses his current room.
		server.run("join Alex", "join Bea", "Alex: /cr create Lobby", "Alex: /cr join Lobby", "Alex: /cr invite Bea", "Bea: /cr join Lobby");
		return server;
	}

	@Test
	public void createMakesAClosedRoomOwnedByTheSender() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex");
			assertSaid(server.run("Alex: /cr create Lobby"), "[Alex] [ChatRooms] Chat room Lobby successfully created!");
			// The file name is lower-case, while the name as typed is kept inside the file.
			String room = server.read("chatrooms/lobby.yml");
			assertTrue(room.contains("case-sensitive-name: Lobby"));
			assertTrue(room.contains("owner: " + uuid("Alex")));
			// A new room is closed, so others need an invitation to join.
			assertTrue(room.contains("open: false"));
			assertTrue(server.userFile("Alex").contains("last-name: Alex"));
			assertSaid(server.run("Alex: /cr create ALL"), "[Alex] [ChatRooms] The name ALL is reserved, please use another name!");
			// Room names clash regardless of case.
			assertSaid(server.run("Alex: /cr create LOBBY"), "[Alex] [ChatRooms] That chat room already exists, please use another name!");
			assertSaid(server.run("Alex: /cr create"), "[Alex] [ChatRooms] /cr create <name>");
			// None of the refused commands left a file behind.
			assertEquals(1, server.data("chatrooms").list().length);
		}
	}

	@Test
	public void deleteByTheOwnerOnly() throws Exception {
		try (StandIn server = lobby()) {
			assertSaid(server.run("Bea: /cr delete Lobby"), "[Bea] [ChatRooms] The chat room does not permit you to do that!");
			// The owner may name the room in any case; the reply echoes the name as typed, and the
			// remaining member is told.
			assertSaid(server.run("Alex: /cr delete lobby"),
					"[Bea] [ChatRooms] Alex has deleted this chat room!",
					"[Alex] [ChatRooms] Chat room lobby successfully deleted!");
			assertFalse(server.data("chatrooms/lobby.yml").exists());
		}
	}

	@Test
	public void listShowsEveryRoomAndPagesPastFifty() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex");
			assertSaid(server.run("Alex: /cr list"), "[Alex] [ChatRooms] No chat rooms");
			// The open command takes the room first, then true or false; here the room is itself
			// named Open.
			server.run("Alex: /cr create Open", "Alex: /cr open Open true", "Alex: /cr create Closed");
			String said = server.run("Alex: /cr list");
			// The order of rooms in the list is not fixed, so either order passes.
			assertTrue(said, said.contains("[Alex] [ChatRooms] Open, Closed") || said.contains("[Alex] [ChatRooms] Closed, Open"));
			Set<String> created = new HashSet<String>(Arrays.asList("Open", "Closed"));
			// These 49 bring the total to 51 rooms, one more than a page of 50.
			for (int i = 1; i <= 49; i++) {
				server.run("Alex: /cr create Room" + i);
				created.add("Room" + i);
			}
			String first = server.run("Alex: /cr list");
			assertSaid(first, "[Alex] [ChatRooms] Chat rooms 1-50 (Page 1 of 2):");
			String second = server.run("Alex: /cr list 2");
			// With 51 rooms there are two pages, and the second holds only room 51.
			assertSaid(second, "[Alex] [ChatRooms] Chat rooms 51-51 (Page 2 of 2):");
			List<String> listed = new ArrayList<String>(names(first));
			assertEquals(50, listed.size());
			listed.addAll(names(second));
			// Compared as sets, because order within and across pages is not fixed.
			assertEquals(created, new HashSet<String>(listed));
			// A page past the last is refused, and the reply gives the page count.
			assertSaid(server.run("Alex: /cr list 3"), "[Alex] [ChatRooms]No such page 3, must be at most 2");
		}
	}

	/** The names on the line of room names. */
	private static List<String> names(String said) {
		// Finds the first printed line that starts with a known room name; the page header starts
		// with "Chat rooms" and is passed over. For "[Alex] [ChatRooms] Room1, Room2" the prefix
		// is cut off and the rest is split on a comma and an optional space, giving Room1 and
		// Room2.
		for (String line : said.split("\\R")) {
			if (line.startsWith("[Alex] [ChatRooms] Room") || line.startsWith("[Alex] [ChatRooms] Open") || line.startsWith("[Alex] [ChatRooms] Closed")) {
				return Arrays.asList(line.substring("[Alex] [ChatRooms] ".length()).split(", ?"));
			}
		}
		// If no such line exists, the result is an empty list, which the caller's size check then
		// fails.
		return new ArrayList<String>();
	}

	@Test
	public void infoShowsTheRoom() throws Exception {
		try (StandIn server = lobby()) {
			// Cid is banned without ever having been a member.
			server.run("join Cid", "Alex: /cr ban Cid Lobby");
			// A banned outsider can still read the room's details; the header echoes the name as
			// typed, and Private reflects open: false.
			assertSaid(server.run("Cid: /cr info lobby"),
					"[Cid] [ChatRooms] Please wait, fetching information",
					"[Cid] ---------------[lobby]---------------",
					"[Cid] Description: New chatroom!",
					"[Cid] Owner: Alex",
					"[Cid] Join status: Private",
					"[Cid] Players: Alex, Bea",
					"[Cid] Banned Players: Cid");
			assertSaid(server.run("Cid: /cr info Attic"), "[Cid] [ChatRooms] That chat room does not exist!");
			// An offline member with no user file, whose name no service gives
			server.run("quit Bea");
			// delete() returning true proves the file was there to remove.
			assertTrue(server.data("users/" + uuid("Bea") + ".yml").delete());
			// The missing name is shown as <ERROR> in its place in the list.
			assertSaid(server.run("Cid: /cr info Lobby"), "[Cid] Players: Alex, <ERROR>");
		}
	}

	@Test
	public void inviteTogglesAndTellsTheTarget() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex", "join Bea", "Alex: /cr create Lobby");
			// The first invite records Bea and tells her.
			assertSaid(server.run("Alex: /cr invite Bea Lobby"),
					"[Alex] [ChatRooms]Invited Bea to the chat room Lobby",
					"[Bea] [ChatRooms] Alex invited you to the chat room Lobby");
			assertEquals(Arrays.asList(uuid("Bea").toString()), server.list("chatrooms/lobby.yml", "invited-players"));
			// Inviting a player who is already invited takes the invitation back.
			assertSaid(server.run("Alex: /cr invite Bea Lobby"),
					"[Alex] [ChatRooms]Uninvited Bea to the chat room Lobby",
					"[Bea] [ChatRooms] Alex revoked your invitation to the chat room Lobby");
			assertTrue(server.list("chatrooms/lobby.yml", "invited-players").isEmpty());
			assertSaid(server.run("Bea: /cr invite Alex Lobby"), "[Bea] [ChatRooms] The chat room does not permit you to do that!");
			// Alex created Lobby but never joined it, so an invite without a room name has no room
			// to use.
			assertSaid(server.run("Alex: /cr invite Bea"), "[Alex] [ChatRooms] You are not in a chat room!");
		}
	}

	@Test
	public void joinChecksBansAndInvitesAndLeavesTheOldRoom() throws Exception {
		try (StandIn server = lobby()) {
			server.run("join Cid", "join Dan");
			// The owner hears about a refused attempt.
			assertSaid(server.run("Cid: /cr join Lobby"),
					"[Cid] [ChatRooms] You are not invited to the room Lobby!",
					"[Alex] [ChatRooms]Cid tried to join the chat room Lobby, but they were not invited!");
			server.run("Alex: /cr invite Dan", "Alex: /cr ban Dan Lobby");
			// A ban outweighs an invitation.
			assertSaid(server.run("Dan: /cr join Lobby"),
					"[Dan] [ChatRooms] You are banned the room Lobby!",
					"[Alex] [ChatRooms]Dan tried to join the chat room Lobby, but they are banned!");
			server.run("Alex: /cr invite Cid");
			String said = server.run("Cid: /cr join Lobby");
			// The joiner gets a personal line, and the members already in the room get the notice,
			// which the joiner does not get.
			assertSaid(said,
					"[Cid] [ChatRooms] Joined the room Lobby!",
					"[Alex] [ChatRooms] Cid joined this chat room!",
					"[Bea] [ChatRooms] Cid joined this chat room!");
			assertNotSaid(said, "[Cid] [ChatRooms] Cid joined");
			// Joining the room a player is already in is refused.
			assertSaid(server.run("Cid: /cr join Lobby"), "[Cid] [ChatRooms] You are already in that room!");
			server.run("Cid: /cr create Attic");
			said = server.run("Cid: /cr join Attic");
			// Joining another room first leaves the old one and tells its members; assertSaid
			// checks only that lines are present, not their order.
			assertSaid(said,
					"[Cid] [ChatRooms] Left the room Lobby!",
					"[Alex] [ChatRooms] Cid left this chat room!",
					"[Cid] [ChatRooms] Joined the room Attic!");
			assertFalse(server.list("chatrooms/lobby.yml", "players").contains(uuid("Cid").toString()));
		}
	}

	@Test
	public void temporaryInvitesAreUsedUpByOneJoin() throws Exception {
		try (StandIn server = lobby("temporary-invites: true")) {
			// Bea's join in lobby() already used up her invitation.
			assertTrue(server.list("chatrooms/lobby.yml", "invited-players").isEmpty());
			server.run("Bea: /cr leave");
			assertSaid(server.run("Bea: /cr join Lobby"), "[Bea] [ChatRooms] You are not invited to the room Lobby!");
		}
	}

	@Test
	public void leaveTellsTheRoomAndTemporaryRoomsGoWhenEmpty() throws Exception {
		try (StandIn server = lobby("temporary-rooms: true")) {
			assertSaid(server.run("Bea: /cr leave"),
					"[Bea] [ChatRooms] Left the room Lobby!",
					"[Alex] [ChatRooms] Bea left this chat room!");
			// Alex is still in the room, so it stays.
			assertTrue(server.data("chatrooms/lobby.yml").exists());
			assertSaid(server.run("Bea: /cr leave"), "[Bea] [ChatRooms] You are not in a chat room!");
			server.run("Alex: /cr leave");
			// When the last member leaves, the room's file is removed.
			assertFalse(server.data("chatrooms/lobby.yml").exists());
		}
	}

	@Test
	public void descriptionAndOpenAreSetByTheOwner() throws Exception {
		try (StandIn server = lobby()) {
			// The stored text ends in a space after the last word, and the expected lines keep
			// that space.
			assertSaid(server.run("Alex: /cr description Lobby A quiet room"),
					"[Alex] [ChatRooms] Set Lobby's description to: A quiet room ",
					"[Bea] [ChatRooms] Alex set this chat room's description to: A quiet room ");
			// YAML quotes the value because it ends in a space.
			assertTrue(server.read("chatrooms/lobby.yml").contains("description: 'A quiet room '"));
			assertSaid(server.run("Bea: /cr description Lobby Mine"), "[Bea] [ChatRooms] The chat room does not permit you to do that!");
			assertSaid(server.run("Alex: /cr open Lobby true"),
					"[Alex] [ChatRooms] Set Lobby's join status to: Open to public",
					"[Bea] [ChatRooms] Alex set this chat room's join status to: Open to public");
			assertTrue(server.read("chatrooms/lobby.yml").contains("open: true"));
			// An open room lets Cid in without an invitation.
			assertSaid(server.run("join Cid", "Cid: /cr join Lobby"), "[Cid] [ChatRooms] Joined the room Lobby!");
			// The value is read regardless of case.
			assertSaid(server.run("Alex: /cr open Lobby FALSE"), "[Bea] [ChatRooms] Alex set this chat room's join status to: Private");
			assertTrue(server.read("chatrooms/lobby.yml").contains("open: false"));
			// Once closed again, the room turns away Dan, who was not invited.
			assertSaid(server.run("join Dan", "Dan: /cr join Lobby"), "[Dan] [ChatRooms] You are not invited to the room Lobby!");
			assertSaid(server.run("Alex: /cr open Lobby maybe"), "[Alex] [ChatRooms] Invalid argument! Must be either 'true' or 'false'");
			assertSaid(server.run("Bea: /cr open Lobby true"), "[Bea] [ChatRooms] The chat room does not permit you to do that!");
		}
	}
}
