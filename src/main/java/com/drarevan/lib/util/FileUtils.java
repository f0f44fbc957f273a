/*
 * Runs four file jobs in the background: reading a raw resource, reading an app-private file,
 * posting to a URL and reading the body, and writing an app-private file. Each public helper packs
 * its arguments into an operation object and runs it through its own AsyncTask. onPostExecute then
 * hands the result to the listener on the main thread. Both reads share loadFile, which picks the
 * input stream from the operation's runtime type. Failures are logged instead of thrown, so load
 * listeners receive null and the write listener receives false.
 */
package com.drarevan.lib.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FileUtils
{
    public static interface LoadFromFileListener
    {
	public void didLoadFileData(String read_data);
    }

    public static interface WriteToFileListener
    {
	public void didWriteToDisk(boolean did_succeed);
    }

    /**
     * readData is filled by loadFile and stays null when the read fails.
     */
    private static class BaseLoadFileOperation
    {
	public Context context;
	public LoadFromFileListener listener;
	public String readData;
    }

    private static class LoadRawFileOperation extends BaseLoadFileOperation
    {
	public int file_id;

	public LoadRawFileOperation(Context context, int file_id,
		LoadFromFileListener listener)
	{
	    this.context = context;
	    this.file_id = file_id;
	    this.listener = listener;
	}
    }

    private static class LoadFileOperation extends BaseLoadFileOperation
    {
	/**
	 * Opened with openFileInput, so it names a file in the app's private files directory, not a
	 * full path.
	 */
	public String filePath;

	public LoadFileOperation(Context context, String filePath,
		LoadFromFileListener listener)
	{
	    this.context = context;
	    this.filePath = filePath;
	    this.listener = listener;
	}
    }

    private static class WriteFileOperation
    {
	public Context context;
	public String filePath;
	public String data;
	public WriteToFileListener listener;
	/**
	 * Becomes true only after the write and close finish without an IOException.
	 */
	public boolean didSucceed;

	public WriteFileOperation(Context context, String filePath, String data,
		WriteToFileListener listener)
	{
	    this.context = context;
	    this.filePath = filePath;
	    this.data = data;
	    this.listener = listener;
	    this.didSucceed = false;
	}
    }

    private static class LoadFromURLOperation
    {
	public LoadFromFileListener listener;
	public String url;
	/**
	 * The response body, or null if the request failed.
	 */
	public String data;

	public LoadFromURLOperation(String url,
		LoadFromFileListener listener)
	{
	    this.url = url;
	    this.listener = listener;
	}
    }

    private static class LoadFromRawFileTask extends
	    AsyncTask<LoadRawFileOperation, Void, LoadRawFileOperation>
    {
	@Override
	protected LoadRawFileOperation doInBackground(
		LoadRawFileOperation... operations)
	{
	    // Only the first operation is processed; any others passed to execute are ignored.
	    if (operations != null && operations.length > 0)
	    {
		LoadRawFileOperation operation = operations[0];
		// Cleared first, so an operation that is reused reports null if this read fails.
		operation.readData = null;
		// The cast holds because loadFile returns the same object it received.
		return (LoadRawFileOperation) loadFile(operation);
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(LoadRawFileOperation operation)
	{
	    if (operation != null && operation.listener != null)
	    {
		operation.listener.didLoadFileData(operation.readData);
	    }
	}
    }

    private static class LoadFromFileTask extends
	    AsyncTask<LoadFileOperation, Void, LoadFileOperation>
    {
	@Override
	protected LoadFileOperation doInBackground(FileUtils.LoadFileOperation... operations)
	{
	    if (operations != null && operations.length > 0)
	    {
		LoadFileOperation operation = operations[0];
		operation.readData = null;
		return (LoadFileOperation) loadFile(operation);
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(LoadFileOperation operation)
	{
	    if (operation != null && operation.listener != null)
	    {
		operation.listener.didLoadFileData(operation.readData);
	    }
	}
    }

    private static class WriteToFileTask extends
	    AsyncTask<WriteFileOperation, Void, WriteFileOperation>
    {
	@Override
	protected WriteFileOperation doInBackground(
		WriteFileOperation... operations)
	{
	    if (operations != null && operations.length > 0)
	    {
		WriteFileOperation operation = operations[0];
		try
		{
		    // MODE_PRIVATE replaces any existing contents, and the file is visible only to this
		    // app.
		    OutputStreamWriter out_stream_writer = new OutputStreamWriter(
			    operation.context.openFileOutput(operation.filePath,
				    Context.MODE_PRIVATE));
		    try
		    {
			out_stream_writer.write(operation.data);
		    }
		    finally
		    {
			// Closing in finally flushes the buffered characters; an IOException from the close is
			// caught below like a write error.
			out_stream_writer.close();
		    }
		}
		catch (IOException e)
		{
		    Log.e(this.getClass().getSimpleName(),
			    "File write failed: " + e.toString());
		    // Returning the operation with didSucceed still false means the listener hears about
		    // the failure.
		    return operation;
		}
		operation.didSucceed = true;
		return operation;
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(WriteFileOperation operation)
	{
	    if (operation != null && operation.listener != null)
	    {
		operation.listener.didWriteToDisk(operation.didSucceed);
	    }
	}
    }

    private static class LoadFromURLTask extends
	    AsyncTask<LoadFromURLOperation, Void, LoadFromURLOperation>
    {
	@Override
	protected LoadFromURLOperation doInBackground(
		LoadFromURLOperation... operations)
	{
	    if (operations != null && operations.length > 0)
	    {
		LoadFromURLOperation operation = operations[0];
		try
	        {
		    // Sends a POST with no body using a fresh client per call. EntityUtils.toString
		    // decodes with the entity's charset, or ISO-8859-1 if none is declared.
		    DefaultHttpClient httpClient = new DefaultHttpClient();
		    HttpPost httpPost = new HttpPost(operation.url);
		    HttpResponse response = httpClient.execute(httpPost);

		    final HttpEntity entity = response.getEntity();
		    operation.data = EntityUtils.toString(entity);
	        }
		catch (UnsupportedEncodingException e)
		{
		    // These exceptions are only logged, so data stays null and the listener receives null.
		    Log.w("XMLLoader", e.toString());
	        }
		catch (ClientProtocolException e)
		{
		    Log.w("XMLLoader", e.toString());
	        }
		catch (IOException e)
		{
		    Log.w("XMLLoader", e.toString());
	        }
		// The operation is returned even on failure, so onPostExecute always reaches the listener.
		return operation;
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(LoadFromURLOperation operation)
	{
	    if (operation != null && operation.listener != null)
	    {
		operation.listener.didLoadFileData(operation.data);
	    }
	}
    }

    /**
     * file_id is a raw resource id, opened with openRawResource.
     */
    public static void loadRawFile(Context context, int file_id,
	    LoadFromFileListener listener)
    {
	new LoadFromRawFileTask()
		.execute(new LoadRawFileOperation(context, file_id, listener));
    }

    public static void loadFile(Context context, String filePath,
	    LoadFromFileListener listener)
    {
	new LoadFromFileTask()
		.execute(new LoadFileOperation(context, filePath, listener));
    }

    /**
     * The listener receives the body as text, or null on failure.
     */
    public static void loadFromURL(String url, LoadFromFileListener listener)
    {
	new LoadFromURLTask().execute(new LoadFromURLOperation(url, listener));
    }

    /**
     * The listener receives true only if the whole string was written and the file closed.
     */
    public static void writeToFile(Context context, String filePath,
	    String data, WriteToFileListener listener)
    {
	new WriteToFileTask().execute(new WriteFileOperation(context, filePath,
		data, listener));
    }

    private static BaseLoadFileOperation loadFile(
	    BaseLoadFileOperation operation)
    {
	InputStream in_stream = null;
	try
	{
	    // The source is chosen by runtime type. An operation of neither subtype leaves the stream
	    // null and is returned untouched.
	    if (operation instanceof LoadRawFileOperation)
	    {
		LoadRawFileOperation raw_operation = (LoadRawFileOperation) operation;
		in_stream = operation.context.getResources().openRawResource(
			raw_operation.file_id);
	    }
	    else if (operation instanceof LoadFileOperation)
	    {
		LoadFileOperation file_operation = (LoadFileOperation) operation;
		in_stream = operation.context.openFileInput(file_operation.filePath);
	    }

	    if (in_stream != null)
	    {
		// No charset is given, so the platform default decodes the bytes.
		InputStreamReader input_stream_reader = new InputStreamReader(
			in_stream);
		BufferedReader buffered_reader = new BufferedReader(
			input_stream_reader);
		StringBuilder read_data = new StringBuilder();

		String receiveString = "";
		// readLine drops line terminators and nothing is added back, so "a\nb\n" is read as "ab".
		while ((receiveString = buffered_reader.readLine()) != null)
		{
		    read_data.append(receiveString);
		}
		operation.readData = read_data.toString();

		input_stream_reader.close();
		in_stream.close();
		buffered_reader.close();
	    }
	}
	catch (FileNotFoundException e)
	{
	    // This catch must come before IOException, since FileNotFoundException is a subclass and
	    // would otherwise never be reached.
	    Log.w("FileUtils.loadFile", "File not found: " + e.toString());
	}
	catch (IOException e)
	{
	    Log.e("FileUtils.loadFile", "Cannot read file: " + e.toString());
	}
	finally
	{
	    // Closing the stream also ends the readers around it, on the error paths too.
	    if (in_stream != null)
	    {
		try
		{
		    in_stream.close();
		}
		catch (IOException e)
		{
		}
	    }
	}

	// Always the object that was passed in; readData being null is the only sign of failure.
	return operation;
    }
}
