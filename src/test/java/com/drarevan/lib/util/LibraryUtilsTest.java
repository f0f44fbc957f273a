/*
 * Exercises the library's FTP and file helpers under Robolectric through their asynchronous
 * listeners. The helpers report on the main looper, so every report is recorded in results, and
 * await idles the looper until the expected count arrives, which also checks the order. The FTP
 * test keeps the client that the connect report hands over and reuses it for the later calls.
 */
package com.drarevan.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The library's FTPUtils against a real FTP server on loopback, and FileUtils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUtilsTest
{
	/** What the listeners were told, in order. */
	private final List<Object> results = new ArrayList<Object>();
	private FTPClient client;

	/**
	 * Each report becomes one string of task, success flag and extra, such as "LOGIN true null",
	 * so a single assertEquals checks all three.
	 */
	private final FTPUtils.FTPUtilsListener ftpListener = (task, ok, ftpClient, extra) -> {
		client = ftpClient;
		results.add(task + " " + ok + " " + extra);
	};

	/** Idles the main looper until the listeners were told n results (at most 10 s); the last one. */
	private Object await(int n) throws InterruptedException
	{
		for (int i = 0; i < 500 && results.size() < n; i++)
		{
			Thread.sleep(20);
			// Posted callbacks run only when the paused main looper is idled, so sleeping alone
			// would never see them.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Also fails when more reports than expected have arrived.
		assertEquals(n, results.size());
		return results.get(n - 1);
	}

	@Test
	public void ftpFindsAFileBelowTheWorkingDirectoryAndReadsIt() throws Exception
	{
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new DirectoryEntry("/pub"));
		files.add(new FileEntry("/pub/readme.txt", "elsewhere"));
		files.add(new FileEntry("/pub/menus/spring/menu.txt", "Soup\nBread"));
		FakeFtpServer ftp = new FakeFtpServer()
		{
			{
				// The instance initializer sets the factory before start, so the server listens on
				// loopback only.
				serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			}
		};
		// Port 0 lets the system pick a free port, read back with getServerControlPort once
		// started.
		ftp.setServerControlPort(0);
		ftp.setSystemName("UNIX");
		ftp.setFileSystem(files);
		ftp.addUserAccount(new UserAccount("venue", "pass7", "/"));
		ftp.start();
		try
		{
			// start runs the server on its own thread, so the test waits until the server is up.
			for (int i = 0; i < 500 && !ftp.isStarted(); i++)
				Thread.sleep(20);

			FTPUtils.connect("127.0.0.1", ftp.getServerControlPort(), ftpListener);
			assertEquals("CONNECT true null", await(1));
			FTPUtils.login(client, ftpListener, "venue", "wrong");
			assertEquals("LOGIN false null", await(2));
			FTPUtils.login(client, ftpListener, "venue", "pass7");
			assertEquals("LOGIN true null", await(3));
			// 230 is the FTP reply for a completed login.
			assertEquals(230, client.getReplyCode());

			FTPUtils.retrieveFile("wine.txt", client, ftpListener);
			// No wine.txt exists anywhere, yet the report is success with a null extra, so a
			// missing file does not count as a failure.
			assertEquals("RETRIEVE_FILE true null", await(4));
			String nl = System.getProperty("line.separator");
			// menu.txt is not in the login directory /; the helper finds it three levels down,
			// under /pub/menus/spring.
			FTPUtils.retrieveFile("menu.txt", client, ftpListener);
			// The content comes back line by line, each line ending in the platform separator, so
			// "Soup\nBread" reads as two terminated lines.
			assertEquals("RETRIEVE_FILE true Soup" + nl + "Bread" + nl, await(5));
			// A second file on the same client, after a finished transfer.
			FTPUtils.retrieveFile("readme.txt", client, ftpListener);
			assertEquals("RETRIEVE_FILE true elsewhere" + nl, await(6));

			FTPUtils.disconnect(client, ftpListener);
			assertEquals("DISCONNECT true null", await(7));
			assertFalse(client.isConnected());
		}
		finally
		{
			ftp.stop();
		}
	}

	@Test
	public void fileWrittenReadsBackMissingFileIsNullAndUrlLoads() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		FileUtils.writeToFile(context, "notes.txt", "first line\nsecond line", done -> results.add(done));
		assertEquals(true, await(1));
		FileUtils.LoadFromFileListener reader = data -> results.add(String.valueOf(data));
		FileUtils.loadFile(context, "notes.txt", reader);
		// loadFile drops the line breaks: the two lines written come back joined.
		assertEquals("first linesecond line", await(2));
		FileUtils.loadFile(context, "absent.txt", reader);
		// A missing file reports null, which String.valueOf turns into "null".
		assertEquals("null", await(3));

		StandInServer server = StandInServer.start(0);
		try
		{
			// The value the server puts in its settings reply, read back under max_char_count.
			server.maxCharCount = 99;
			FileUtils.loadFromURL(server.origin() + "/api/load-settings", reader);
			assertEquals(99, new JSONObject((String) await(4)).getInt("max_char_count"));
		}
		finally
		{
			server.stop();
		}
	}
}
