/*
 * Runs Apache Commons Net FTP steps off the main thread and reports each one back on it. Every
 * static helper builds a fresh FTPTask for one step (connect, login, retrieve or disconnect) and
 * executes it. The listener then receives the task type, a success flag, the client and any extra
 * result. CONNECT creates the client and hands it to the listener, and the caller must pass that
 * same client into the later steps in order. Retrieval walks the server's directory tree for a
 * file name and returns the file's text.
 */
package com.drarevan.lib.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtils
{
    private static final String LOG_TAG = "FTPUtils";

    /**
     * Called on the main thread. extraResult is the file text after a successful retrieval and
     * null otherwise.
     */
    public static interface FTPUtilsListener
    {
	void didCompleteTask(FTPTaskType taskType, boolean wasSuccessful,
		FTPClient client, Object extraResult);
    }

    public static enum FTPTaskType
    {
	CONNECT, LOGIN, RETRIEVE_FILE, DISCONNECT;
    }

    public static class FTPTask extends AsyncTask<Void, Void, Boolean>
    {
	private FTPTaskType taskType;
	private String ipAddress;
	private int port;
	/**
	 * These defaults are used by loginAnonymously, which never calls setupUsrPass.
	 */
	private String username = "anonymous";
	private String password = "password";
	private FTPUtilsListener listener;

	/**
	 * Created by CONNECT and supplied through setClient for the other steps.
	 */
	private FTPClient ftpClient;
	private String fileToRetrieve;
	/**
	 * Stays null unless a file was actually read.
	 */
	private Object extraInfo = null;

	/**
	 * An AsyncTask can be executed once, which is why each helper builds a new instance.
	 */
	public FTPTask(FTPTaskType taskType)
	{
	    this.taskType = taskType;
	}

	public void setupConnection(String ipAddress, int port)
	{
	    this.ipAddress = ipAddress;
	    this.port = port;
	}

	public void setupUsrPass(String username, String password)
	{
	    this.username = username;
	    this.password = password;
	}

	public void setListener(FTPUtilsListener listener)
	{
	    this.listener = listener;
	}

	public void setClient(FTPClient client)
	{
	    this.ftpClient = client;
	}

	public void setFileToRetrieve(String fileToRetrieve)
	{
	    this.fileToRetrieve = fileToRetrieve;
	}

	/**
	 * Returns false on a negative connect reply, a refused login or a thrown exception. Every other
	 * path returns true, including a null client or a file that was not found.
	 */
	@Override
	protected Boolean doInBackground(Void... voids)
	{
	    try
	    {
		switch (taskType)
		{
		case CONNECT:
		{
		    // Each CONNECT makes a new client, which the caller receives only through the
		    // listener.
		    ftpClient = new FTPClient();
		    ftpClient.connect(ipAddress, port);

		    int reply = ftpClient.getReplyCode();
		    // Positive completion means a 2xx reply: a 220 greeting passes, while a 421 closes the
		    // socket and reports failure.
		    if (!FTPReply.isPositiveCompletion(reply))
		    {
			ftpClient.disconnect();
			Log.w(LOG_TAG,
				"FTP Error while trying to connect. Reply: "
					+ reply);
			return false;
		    }
		    // Passive mode makes the client open the data connections for later transfers rather
		    // than waiting for the server to connect in.
		    ftpClient.enterLocalPassiveMode();
		    break;
		}
		case LOGIN:
		{
		    // login returns false when the server rejects the credentials.
		    if (ftpClient != null && !ftpClient.login(username, password))
		    {
			return false;
		    }
		    break;
		}
		case RETRIEVE_FILE:
		{
		    if (ftpClient != null && fileToRetrieve != null)
		    {
			Log.i(LOG_TAG, "Looking for file: " + fileToRetrieve);

			// The file is matched by name alone, searching from the current directory; the first
			// match wins.
			String path = searchForFile(fileToRetrieve, ftpClient);
			if (path != null)
			{
			    Log.i(LOG_TAG, "Found the File " + path);
			    // The data stream must be fully read and closed before completePendingCommand,
			    // which waits for the server's transfer-complete reply.
			    InputStream inputStream = ftpClient
				    .retrieveFileStream(path);
			    BufferedReader reader = new BufferedReader(
				    new InputStreamReader(inputStream, "UTF-8"));
			    String line = null;
			    StringBuilder data = new StringBuilder();
			    try
			    {
				while ((line = reader.readLine()) != null)
				{
				    data.append(line);
				    // Each line gets the system separator, so the result always ends with one,
				    // e.g. "a\r\nb" becomes "a\nb\n" on Android.
				    data.append(System.getProperty("line.separator"));
				}
			    }
			    finally
			    {
				reader.close();
			    }
			    // Ends the transfer, so that the client takes the next command.
			    ftpClient.completePendingCommand();
			    extraInfo = data.toString();
			}
			else
			{
			    Log.w(LOG_TAG, "Could Not Find the file "
				    + fileToRetrieve);
			}
		    }
		    break;
		}
		case DISCONNECT:
		{
		    if (ftpClient != null)
		    {
			ftpClient.disconnect();
			Log.i(LOG_TAG, "Disconnected FTPClient...");
		    }
		    break;
		}
		}
	    }
	    catch (Exception e)
	    {
		// Any exception maps to false, and the listener still receives the client.
		Log.w(LOG_TAG, e.toString());
		return false;
	    }
	    return true;
	}

	@Override
	public void onPostExecute(Boolean wasSuccessful)
	{
	    if (listener != null)
	    {
		listener.didCompleteTask(this.taskType, wasSuccessful,
			ftpClient, extraInfo);
	    }
	}
    }

    public static void connect(String ipAddress, int port,
	    FTPUtilsListener listener)
    {
	FTPTask connectTask = new FTPTask(FTPTaskType.CONNECT);
	connectTask.setupConnection(ipAddress, port);
	connectTask.setListener(listener);
	connectTask.execute();
    }

    public static void loginAnonymously(FTPClient client,
	    FTPUtilsListener listener)
    {
	FTPTask loginTask = new FTPTask(FTPTaskType.LOGIN);
	loginTask.setListener(listener);
	loginTask.setClient(client);
	loginTask.execute();
    }

    public static void login(FTPClient client, FTPUtilsListener listener,
	    String username, String password)
    {
	FTPTask loginTask = new FTPTask(FTPTaskType.LOGIN);
	loginTask.setListener(listener);
	loginTask.setClient(client);
	loginTask.setupUsrPass(username, password);
	loginTask.execute();
    }

    public static void retrieveFile(String filePath, FTPClient client,
	    FTPUtilsListener listener)
    {
	FTPTask retrieveTask = new FTPTask(FTPTaskType.RETRIEVE_FILE);
	retrieveTask.setListener(listener);
	retrieveTask.setClient(client);
	retrieveTask.setFileToRetrieve(filePath);
	retrieveTask.execute();
    }

    public static void disconnect(FTPClient client, FTPUtilsListener listener)
    {
	FTPTask disconnectTask = new FTPTask(FTPTaskType.DISCONNECT);
	disconnectTask.setListener(listener);
	disconnectTask.setClient(client);
	disconnectTask.execute();
    }

    /**
     * Starts at "" so that found paths come back rooted, e.g. "/report.txt" at the top or
     * "/docs/report.txt" one level down.
     */
    public static String searchForFile(String file, FTPClient client)
    {
	return searchForFile(file, client, "");
    }

    private static String searchForFile(String file, FTPClient client,
	    String dir)
    {
	try
	{
	    // If a listing fails, the exception is logged and this branch returns null, so the caller
	    // keeps scanning its siblings.
	    FTPFile[] files = client.listFiles(dir);
	    for (int i = 0; i < files.length; i++)
	    {
		FTPFile f = files[i];
		// The name comparison is exact and case-sensitive.
		if (f.isFile() && f.getName().equals(file))
		{
		    return dir + "/" + f.getName();
		}
		else if (f.isDirectory())
		{
		    // Depth-first: a hit in a subdirectory returns at once, ahead of later entries.
		    String foundFile = searchForFile(file, client, dir + "/"
			    + f.getName());
		    if (foundFile != null)
		    {
			return foundFile;
		    }
		}
	    }
	}
	catch (Exception e)
	{
	    Log.w(LOG_TAG, e.toString());
	}
	return null;
    }
}
