/*
 * Exercises the launcher's tools through their own classes: version text, the stop watch, string
 * encoding, the call-center and CDDB sample checks, tic-tac-toe rules, sound and jukebox playback,
 * and the chat server. Several tests read files under ../samples, relative to the working
 * directory. The network tests bind port 0, so the system picks a free port.
 */
package com.lanrerel;

import static org.junit.Assert.*;

import com.lanrerel.callcenter.CallcenterAccess;
import com.lanrerel.game.TicTacToe;
import com.lanrerel.sound.SoundException;
import com.lanrerel.sound.SoundPlayer;
import com.lanrerel.util.StopWatch;
import com.lanrerel.util.Strings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** The launcher's tools, each driven through the program's own classes. */
public class JobsTest
{
	@Test
	public void versionAndLicenceComeFromTheSettings() throws Exception
	{
		assertTrue(Version.getVersionString().contains("0.5.0"));
		assertTrue(Version.getLicenseText().contains("Licence"));
		assertFalse(Version.checkForUpgrade());
		// 3665000 ms is 3665 s, which is 1 hour, 1 minute and 5 seconds, so the expected text is
		// "1:01:05".
		assertEquals("1:01:05", StopWatch.timeAsString(3665000));
	}

	@Test
	public void stopWatchStartsAgainAfterStopAndGoesOnAfterPause() throws Exception
	{
		StopWatch watch = new StopWatch();
		watch.start();
		Thread.sleep(50);
		// Pausing and then starting again must keep the 50 ms already counted, while stopping and
		// then starting must begin again from zero.
		watch.pause();
		watch.start();
		assertTrue(watch.elapsed() >= 50);
		watch.stop();
		watch.start();
		assertTrue(watch.elapsed() < 50);
	}

	@Test
	public void xmlTextSurvivesEncoding()
	{
		String s = "a<b & \"c\" 'd' \u00e4";
		// The string holds the XML special characters and a non-ASCII letter, and encoding then
		// decoding must return it unchanged.
		assertEquals(s, Strings.decodeUTF(Strings.encodeUTF(s)));
	}

	@Test
	public void callcenterScriptAndDatabases() throws Exception
	{
		CallcenterAccess.checkSamples(new File("../samples"));
	}

	@Test
	public void ticTacToeWinsDrawsAndRefusesTakenSquares()
	{
		TicTacToe g = new TicTacToe();
		// Player one takes 0 and 1 and player two takes 3 and 4. Square 4 is then refused, and
		// square 2 completes the top row for player one.
		for (int s : new int[] {0, 3, 1, 4})
			assertTrue(g.move(s));
		assertFalse(g.move(4));
		assertTrue(g.move(2));
		assertEquals(1, g.getWinner());
		g.reset();
		// Player one ends with 0, 2, 3, 7 and 8 and player two with 1, 4, 5 and 6. No line is
		// complete, so the full board is a draw with winner 0.
		for (int s : new int[] {0, 1, 2, 4, 3, 5, 7, 6, 8})
			assertTrue(g.move(s));
		assertTrue(g.isOver());
		assertEquals(0, g.getWinner());
	}

	@Test
	public void cddbCheckerFlagsTheWrongEntry() throws Exception
	{
		String ok = com.lanrerel.cddb.CddbAccess.check(new File("../samples/cddb/rock0001"));
		String wrong = com.lanrerel.cddb.CddbAccess.check(new File("../samples/cddb/jazz0002"));
		assertTrue(ok, ok.startsWith("OK"));
		assertTrue(wrong, wrong.startsWith("WRONG"));
	}

	@Test
	public void soundPlaysToItsEndAndRefusesNoSound() throws Exception
	{
		// The format is 8000 one-byte mono frames per second, so the 4000 silent frames last 0.5
		// s, or 500000 µs; the later check allows 400000.
		AudioFormat f = new AudioFormat(8000, 8, 1, true, false);
		File wav = File.createTempFile("tone", ".wav");
		AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(new byte[4000]), f, 4000),
			AudioFileFormat.Type.WAVE, wav);
		final CountDownLatch end = new CountDownLatch(1);
		SoundPlayer p = new SoundPlayer()
		{
			{
				// The instance initializer calls load from inside a subclass, and the cast gives
				// the argument the static type Object for overload resolution.
				load((Object) wav);
			}
		};
		p.addListener(x -> end.countDown());
		p.play();
		assertTrue(end.await(5, TimeUnit.SECONDS));
		assertTrue(p.getMicrosecondPosition() >= 400000);
		try
		{
			new SoundPlayer()
			{
				{
					// A file that is not audio must make loading fail with SoundException.
					load((Object) new File("../samples/script.xml"));
				}
			};
			fail();
		}
		catch(SoundException expected)
		{
		}
	}

	@Test(timeout = 10000)
	public void jukeBoxPlaysTheChosenSongAndGivesUpOnUnreadableOnes() throws Exception
	{
		com.lanrerel.sound.JukeBox box = new com.lanrerel.sound.JukeBox();
		File second = new File("../samples/media/song2.mp3");
		box.add(new File("../samples/media/song1.mp3"));
		box.add(second);
		// play(1) returns the file it started, which here is the second one added.
		assertEquals(second, box.play(1));
		box.stop();
		box.clearList();
		box.add(new File("../samples/media/missing.mp3"));
		// After restart, the unreadable file is expected to be dropped, leaving the list empty.
		box.restart();
		assertEquals(0, box.size());
	}

	@Test
	public void chatServerPassesLinesToAllClients() throws Exception
	{
		com.lanrerel.net.ChatServer server = new com.lanrerel.net.ChatServer(0, new com.lanrerel.util.logging.Logger(
			new com.lanrerel.util.logging.ConsoleLog()));
		int port = server.port();
		Socket a = new Socket("localhost", port), b = new Socket("localhost", port);
		// The pause gives the server time to accept both clients before a writes, so b is already
		// registered when the line is passed on.
		Thread.sleep(300);
		// Autoflush makes println send the line at once.
		new PrintWriter(a.getOutputStream(), true).println("hello");
		assertEquals("hello", new BufferedReader(new InputStreamReader(b.getInputStream())).readLine());
		server.close();
	}

	@Test
	public void closingAChatWindowLeavesTheServer() throws Exception
	{
		final CountDownLatch left = new CountDownLatch(1);
		com.lanrerel.net.ChatServer server = new com.lanrerel.net.ChatServer(0, new com.lanrerel.util.logging.Logger(
			new com.lanrerel.util.logging.ConsoleLog()
			{
				public void write(String entry)
				{
					// Logger puts a time stamp in front of each entry, so the entry is matched by
					// its ending.
					if (entry.endsWith("client left"))
						left.countDown();
				}
			}));
		// The property is set to the test server's port before JChat is constructed.
		System.setProperty("com.lanrerel.net.chat.port", "" + server.port());
		com.lanrerel.net.JChat chat = new com.lanrerel.net.JChat("ann");
		chat.dispose();
		assertTrue(left.await(5, TimeUnit.SECONDS));
		server.close();
	}
}
