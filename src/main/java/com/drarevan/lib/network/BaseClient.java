/*
 * Base of request callbacks: subclasses implement handlePostResponse and may run the success or
 * fail Command held here. The constructor stores whatever it gets, so either command may be null.
 */
package com.drarevan.lib.network;

import org.json.JSONObject;

/**
 * A client of one or more server endpoints. It sends through PostRequester, which hands the reply
 * to handlePostResponse on the UI thread; the subclass then runs successCommand or failCommand.
 */
public abstract class BaseClient
{
	public interface Command
	{
		/**
		 * param carries whatever the subclass passes; its type is checked only at run time.
		 */
		void execute(Object param);
	}

	protected Command successCommand;
	protected Command failCommand;

	public BaseClient(Command success, Command fail)
	{
		successCommand = success;
		failCommand = fail;
	}

	/**
	 * result is the parsed JSON reply and errorMsg null, or result is null and errorMsg says why
	 * the request failed (no connection, HTTP error status, reply not JSON).
	 */
	public abstract void handlePostResponse(String tag, JSONObject result, String errorMsg);
}
