/*
 * Checks the plug-in's start-up, reload, version, help and command parsing, including the update
 * notice that reload and operator joins trigger. StandIn points the update address at UNREACHABLE,
 * so the check fails unless a test serves a version from a local HTTP server.
 */
package com.evvetro.ChatRooms;

import static com.evvetro.ChatRooms.StandIn.assertNotSaid;
import static com.evvetro.ChatRooms.StandIn.assertSaid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void enableWritesTheConfigAndFolders() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			// run() with no lines returns what start-up printed, and the update check fails
			// because its address is unreachable.
			assertSaid(server.run(),
					"[console] ChatRooms v1.0 successfully enabled!",
					"[console] [ChatRooms] Failed to check for an update!");
			// The written config.yml must equal the shipped one exactly.
			assertEquals(new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath())), server.read("config.yml"));
			assertTrue(server.data("chatrooms").isDirectory());
			assertTrue(server.data("users").isDirectory());
		}
	}

	@Test
	public void reloadAndOperatorsJoiningHearOfANewerVersion() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			// checkForUpdate keeps only the first line, trimmed, so the latest version here is 2.0
			// and the rest is ignored.
			HttpServer http = StandIn.serve(Map.of("/version", "2.0\nnotes\n"));
			try {
				// Set after StandIn is built, because its constructor resets this property.
				System.setProperty("chatrooms.update-url", StandIn.address(http) + "/version");
				server.run("join Op op", "join Bea");
				String said = server.run("Op: /cr reload");
				// Reload checks for updates again and tells the console and operators; Bea, who is
				// not an operator, is told nothing.
				assertSaid(said,
						"[console] [ChatRooms] An update is available!",
						"[console] [ChatRooms] You are running v1.0, latest is v2.0",
						"[Op] [ChatRooms] An update is available!",
						"[Op] [ChatRooms] You are running v1.0, latest is v2.0",
						"[Op] [ChatRooms] Reloaded successfully!");
				assertNotSaid(said, "[Bea]");
				assertSaid(server.run("Bea: /cr reload"), "[Bea] [ChatRooms] You don't have permission to do this!");
				// An operator who joins is also told about the newer version.
				assertSaid(server.run("join Cid op"), "[Cid] [ChatRooms] You are running v1.0, latest is v2.0");
			} finally {
				// stop(0) closes the HTTP server without waiting for open exchanges.
				http.stop(0);
			}
		}
	}

	@Test
	public void versionShowsPluginYml() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			assertSaid(server.run("join Alex", "Alex: /cr version"),
					"[Alex] [ChatRooms] Version: 1.0",
					"[Alex] [ChatRooms] Author: evvetro");
		}
	}

	@Test
	public void helpPages() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex");
			String first = server.run("Alex: /cr help");
			// Seventeen commands at five per page make four pages; page 1 runs from ban to help,
			// so info is not on it.
			assertSaid(first,
					"[Alex] [ChatRooms] Showing commands 1-5 of 17 (page 1 of 4)",
					"[Alex] /cr ban <player> [room] - Bans a user permanently from a chat room",
					"[Alex] /cr help[page #] - Views list of commands and usages for this plugin");
			assertNotSaid(first, "/cr info");
			String last = server.run("Alex: /cr help 4");
			// The last page holds only commands 16 and 17, so unban is on an earlier page.
			assertSaid(last,
					"[Alex] [ChatRooms] Showing commands 16-17 of 17 (page 4 of 4)",
					"[Alex] /cr unmute <player> [room] - Unmutes a user inside a chat room",
					"[Alex] /cr version - Shows version and author information");
			assertNotSaid(last, "/cr unban");
			// Page 5 is past the last page.
			assertSaid(server.run("Alex: /cr help 5"), "[Alex] [ChatRooms]No such page 5! Must be 1-4");
			// The page must parse as a number.
			assertSaid(server.run("Alex: /cr help two"), "[Alex] [ChatRooms] Invalid argument! Must be a number and at least 1");
		}
	}

	@Test
	public void commandErrors() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			server.run("join Alex");
			// /cr with no subcommand gives the same usage text as /chatroom.
			assertSaid(server.run("Alex: /cr"),
					"[Alex] [ChatRooms] Invalid number of arguments!",
					"[Alex] /chatroom <subcommand> - See /chatroom help for more information");
			assertSaid(server.run("Alex: /chatroom dance"),
					"[Alex] [ChatRooms] Invalid subcommand!",
					"[Alex] /chatroom <subcommand> - See /chatroom help for more information");
			// The console may not run player commands.
			assertSaid(server.run("console: /cr list"), "[console] [ChatRooms] You must be a player to use this command!");
		}
	}

	@Test
	public void rejoiningOperatorIsToldTheRoomWhileTheUpdateCheckFails() throws Exception {
		try (StandIn server = new StandIn(folder.getRoot())) {
			// Bea is an operator and a member of Lobby when she quits.
			server.run("join Alex", "join Bea op", "Alex: /cr create Lobby", "Alex: /cr join Lobby", "Alex: /cr invite Bea", "Bea: /cr join Lobby", "quit Bea");
			String said = server.run("join Bea op");
			// Rejoining puts her back in Lobby and tells the room.
			assertSaid(said,
					"[Bea] [ChatRooms] Joined the room Lobby!",
					"[Alex] [ChatRooms] Bea joined this chat room!");
			// The update check fails, yet nothing about it, and no internal error, is printed on
			// this join.
			assertNotSaid(said, "internal error", "update");
		}
	}
}
