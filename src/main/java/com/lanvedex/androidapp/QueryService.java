/*
 * On its worker thread, reads a result receiver, command and list name from each intent and
 * compares the command with "query".
 */
package com.lanvedex.androidapp;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

public class QueryService extends IntentService {
	  
	  /**
	   * The no-argument form lets the system create the service; its name labels the worker
	   * thread.
	   */
	  public QueryService()
	{
		  super("QueryService");
	}

	  public QueryService(String name)
	{
		  super(name);
	}
	  @Override
	  protected void onHandleIntent(Intent intent) {
	    ResultReceiver receiver = intent.getParcelableExtra("receiver");
	    String command = intent.getStringExtra("command");
	    String listName = intent.getStringExtra("listName");

	    command.equals("query");
	    
	  }
}
