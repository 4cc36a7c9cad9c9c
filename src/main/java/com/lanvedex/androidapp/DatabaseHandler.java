/*
 * Wraps the app's SQLite database: a cache of API responses keyed by action and sorted post
 * parameters with expiry times, a table of book JSON, a per-customer book list with a current-book
 * flag, and stored notification messages. Most access goes through a lazily created shared
 * instance, and the overridden getWritableDatabase hands callers one cached connection until
 * addAction closes it. Some writes run on Timer threads after a 100 ms delay, and several message
 * methods also call the server API to report delivery, reading or archiving.
 */
package com.lanvedex.androidapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Raising this value makes onUpgrade run, which rebuilds only your_book_list and
	 * notifications; the cache, your_books and experience_log rows survive.
	 */
	private static final int DATABASE_VERSION = 13;
	private static final String DATABASE_NAME = "Audiobooks";
	private static final String TABLE_CACHE = "cache";
	private static final String FIELD_ID = "id";
	private static final String FIELD_ACTION = "action";
	private static final String FIELD_CONTENT = "content";
	private static final String FIELD_POST_PARAMS = "post_params";
	private static final String FIELD_TS_ENTERED = "ts_entered";
	private static final String FIELD_TS_EXPIRES = "ts_expires";
													
	/**
	 * Set lazily by getInstance, putAction and getMessagesForCustomer; getMessageFromId and the
	 * message flag getters and setters read this field directly, so one of those must have run
	 * first.
	 */
	private static DatabaseHandler currentInstance = null;

	/**
	 * Filter selectors for getMessagesForCustomer: TRUE and FALSE match the column being 1 or 0,
	 * and CONDITION_ALL, like any other value, adds no filter.
	 */
	public static final int CONDITION_ALL = -1;
	public static final int CONDITION_WHERE_TRUE = 1;
	public static final int CONDITION_WHERE_FALSE = 0;
	public static final int SORT_TYPE_MOST_RECENT_FIRST = 1;
	public static final int SORT_TYPE_MOST_RECENT_LAST = 2;

	private final PostParamsComparator postParamsComparator = new PostParamsComparator();

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		

		// The UNIQUE constraint with ON CONFLICT REPLACE means a second insert for the same action
		// and post string replaces the older row, so a lookup finds at most one entry.
		String CREATE_JSON_TABLE = "CREATE TABLE " + TABLE_CACHE
				+ "(" + FIELD_ID + " INTEGER PRIMARY KEY,"
				+ FIELD_ACTION + " TEXT,"
				+ FIELD_POST_PARAMS + " TEXT, "
				+ FIELD_TS_ENTERED + " INTEGER, "
				+ FIELD_TS_EXPIRES + " INTEGER, "
				+ FIELD_CONTENT + " TEXT, "
				+ "UNIQUE (" + FIELD_ACTION + ", " + FIELD_POST_PARAMS + ") ON CONFLICT REPLACE)";

		// These three tables are created in order inside one try, so if one statement throws, the
		// ones after it are skipped and only the stack trace is printed; the two tables below run
		// outside it.
		try { 
			
			String CREATE_YOUR_BOOKS_TABLE = "CREATE TABLE your_books"
		    		+ " (bookId INTEGER PRIMARY KEY, bookJSON TEXT)";
			
			String CREATE_EXPERIENCE_TABLE = "CREATE TABLE experience_log"
					+ " (timestamp INTEGER"
					+ ", owner TEXT"
					+ ", log TEXT"
					+ ", loc TEXT)";
			db.execSQL(CREATE_EXPERIENCE_TABLE);
			db.execSQL(CREATE_YOUR_BOOKS_TABLE);
			
			
			db.execSQL(CREATE_JSON_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The composite key with ON CONFLICT IGNORE keeps the first row when a customer adds the
		// same book twice.
		String CREATE_BOOKS_TABLE =
				"CREATE TABLE IF NOT EXISTS your_book_list"
				+ " (timestampAdded INTEGER, timestampPlayed INTEGER, customerId TEXT NOT NULL, bookId TEXT NOT NULL, bookmarkSeconds INTEGER, "
				+ " bookJSON TEXT, isCurrentBook INTEGER, PRIMARY KEY(customerId, bookId) ON CONFLICT IGNORE)";
		String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS notifications " 
		        + "(messageId INTEGER NOT NULL, timestamp INTEGER, "
		        + "customerId TEXT, jsonMessage STRING, isArchived INTEGER, isRead INTEGER, "
		        + "PRIMARY KEY(messageId))";
		
		
		db.execSQL(CREATE_BOOKS_TABLE);
		db.execSQL(CREATE_MESSAGE_TABLE);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS your_book_list");
		// Dropping these tables discards every stored book-list entry and message before they are
		// recreated empty.
		db.execSQL("DROP TABLE IF EXISTS notifications");
		
		String CREATE_BOOKS_TABLE =
				"CREATE TABLE IF NOT EXISTS your_book_list"
				+ " (timestampAdded INTEGER, timestampPlayed INTEGER, customerId TEXT NOT NULL, bookId TEXT NOT NULL, bookmarkSeconds INTEGER, "
				+ " bookJSON TEXT, isCurrentBook INTEGER, PRIMARY KEY(customerId, bookId) ON CONFLICT IGNORE)";
		String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS notifications " 
		        + "(messageId INTEGER NOT NULL, timestamp INTEGER, "
		        + "customerId TEXT, jsonMessage STRING, isArchived INTEGER, isRead INTEGER, "
		        + "PRIMARY KEY(messageId))";
		
		db.execSQL(CREATE_BOOKS_TABLE);
		db.execSQL(CREATE_MESSAGE_TABLE);
	}

	/**
	 * IF NOT EXISTS makes this a no-op when experience_log is already present, so it can be called
	 * repeatedly.
	 */
	public void createTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		String CREATE_EXPERIENCE_TABLE = "CREATE TABLE IF NOT EXISTS experience_log"
				+ " (timestamp INTEGER"
				+ ", owner TEXT"
				+ ", log TEXT"
				+ ", loc TEXT)";
			db.execSQL(CREATE_EXPERIENCE_TABLE);
		 
	}

	/**
	 * Unix time in whole seconds, the unit used for cache expiry and for the book and message
	 * timestamps written here.
	 */
	private static long getCurrentTimestamp() {
		return System.currentTimeMillis() / 1000;
	}

	public static DatabaseHandler getInstance() {
		if (currentInstance == null) {
			currentInstance = new DatabaseHandler(AudiobooksApp.getInstance()
					.getApplicationContext());
		}
		return currentInstance;
	}
	
	public void log(String loc){
	}
	
	/**
	 * bookIdList is spliced into the SQL as the body of an IN list, so it must be comma-separated
	 * ids such as "3,7,9"; rows whose JSON is null or fails to parse are left out.
	 */
	public HashSet<Book> getBooks(String bookIdList){
		 HashSet<Book> bookData = new HashSet<Book>();
		 JSONObject bookJSON;
		 Book book;
		 
		 SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 
		 Cursor cursor = db.query("your_books", new String[] {
				 "bookId", "bookJSON" }, "bookId IN("+bookIdList+")", null, null, null, null);
		 
		 if(cursor.getCount() > 0) {
			 
			 boolean more = cursor.moveToFirst();
			 while (more) {
				 
				 String json = cursor.getString(cursor.getColumnIndex("bookJSON"));
				 if (json != null) {
					 try {
							bookJSON = new JSONObject(json);
							book = new Book(bookJSON, AudiobooksApp.getInstance().getImageBaseUrl());
							
							bookData.add(book);

						} catch (org.json.JSONException e) {
							// skip a book that cannot be read from its json
							e.printStackTrace();
						}
				 }	 				
				 more = cursor.moveToNext();
			}
		 }	
		 cursor.close();

		return bookData;
	}
	
	/**
	 * Returns the first matching row's book, or null when no row matches, the JSON column is null
	 * or it fails to parse.
	 */
	public Book getBook(int id){
		JSONObject bookJSON;
		Book book = null;
		
		SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 
		 Cursor cursor = db.query("your_books", new String[] {
				 "bookId", "bookJSON" }, "bookId = "+id, null, null, null, null);
		 
		 if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			 
			 String json = cursor.getString(cursor.getColumnIndex("bookJSON"));
			 if (json != null) {
				try {
					bookJSON = new JSONObject(json);
					book = new Book(bookJSON, AudiobooksApp.getInstance().getImageBaseUrl());

				} catch (org.json.JSONException e) {
					// handle failure to read book object from json
					e.printStackTrace();
					cursor.close();
					return null;
				}		
			 }
			
		 }
		 cursor.close();
		 return book;
	}
	
	public void addBook(Book b, boolean replace){
		
		final SQLiteDatabase db = this.getWritableDatabase();
        final boolean overwrite = replace;
        final Book book = b;
		 
		 // The insert runs on a Timer thread 100 ms later, so this method returns before the row
		 // exists; the timer cancels itself after its single run.
		 final Timer t = new Timer();
		  t.schedule(new TimerTask() {
		         @Override
		         public void run() {

		 			try {
		 				ContentValues values = new ContentValues();
		 				values.put("bookId", book.getId());
		 				values.put("bookJSON", book.getJSON().toString());

		 				// 5 and 4 are SQLiteDatabase.CONFLICT_REPLACE and CONFLICT_IGNORE, so
		 				// overwrite replaces an existing row with the same bookId and otherwise
		 				// the old row is kept.
		 				db.insertWithOnConflict("your_books", null, values, overwrite ? 5 : 4);
		 			} catch (Exception e) {
		 				e.printStackTrace();
		 			}
		 			t.cancel();
		         }
		  }, 100);

	}

	public void addBook(Book b){
		addBook(b, false);
	}
	
	public int getNumBooks(){
		String countQuery = "select count(*) from your_books";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor mCount= db.rawQuery(countQuery, null);
		mCount.moveToFirst();
		int count= mCount.getInt(0);
		mCount.close();
		return count;
	}
	
	// Adding a new API action
	public void addAction(String action, ArrayList<NameValuePair> postParams, JSONObject content, int seconds) {
		// content must be non-null since toString is called on it. Expiry is now plus seconds:
		// entered at 1000 with seconds 300, ts_expires is 1300, and getActionResult serves it
		// through second 1300 and returns null from 1301.
		SQLiteDatabase db = this.getWritableDatabase();
		long ts = getCurrentTimestamp();

		ContentValues values = new ContentValues();
		values.put(FIELD_ACTION, action);
		values.put(FIELD_CONTENT, content.toString());
		values.put(FIELD_TS_ENTERED, System.currentTimeMillis() / 1000L);
		values.put(FIELD_TS_EXPIRES, ts + seconds);
		values.put(FIELD_POST_PARAMS, getPostString(postParams));
		db.insert(TABLE_CACHE, null, values);

		// Closing also invalidates the cached connection, so mWritableDB is cleared and the next
		// getWritableDatabase call opens a fresh one.
		db.close();
		mWritableDB = null;
	}

	/**
	 * Orders parameters by name only; Collections.sort is stable, so equal names keep their
	 * original relative order.
	 */
	class PostParamsComparator implements Comparator<NameValuePair> {

		@Override
		public int compare(
				NameValuePair param1, NameValuePair param2) {
			return param1.getName().compareTo(param2.getName());
		}
	}

	/**
	 * Builds the cache key: the caller's list is sorted in place by name, then joined as
	 * name=value pairs with &, so [b=2, a=1] gives "a=1&b=2" whatever the input order. A null list
	 * gives an empty string; values are not encoded.
	 */
	private String getPostString(ArrayList<NameValuePair> postParams) {
		String postString = "";
		if (postParams != null) {
			
			 Collections.sort(postParams, postParamsComparator);
	
			 if (postParams != null) {
				for (NameValuePair nvp : postParams) {
					postString += ((postString.equals("")) ? "" : "&") + nvp.getName() +  "=" + nvp.getValue();
				}
			 }
		}

		return postString;
	}

	/**
	 * Looks up the single row for this action and post string; columns 2 and 4 of the projection
	 * are content and ts_expires.
	 */
	public JSONObject getActionResult(String action, ArrayList<NameValuePair> postParams) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CACHE, new String[] {
				FIELD_ID, FIELD_ACTION, FIELD_CONTENT, FIELD_TS_ENTERED,
				FIELD_TS_EXPIRES },
				FIELD_ACTION + "=? AND " + FIELD_POST_PARAMS + "=?",
				new String[] { action, getPostString(postParams) }, null, null, null);

		JSONObject json = null;

		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		} else {
			cursor.moveToFirst();
			// An expired row is left in the table; it is only replaced when addAction stores the
			// same key again.
			if (cursor.getInt(4) < getCurrentTimestamp()) { // result expired
				cursor.close();
				
				return null;
			}
			try {
				// Unparsable content is swallowed and returns null, the same as a miss.
				json = new JSONObject(cursor.getString(2));
			} catch (Exception e) {
			}
			cursor.close();
			return json;
		}

	}

	// Delete from database by specifying ID
	public void deleteActionFromId(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String strFilter = FIELD_ID + " = ?";
		db.delete(TABLE_CACHE, strFilter, new String[] { String.valueOf(id) });
		db.close();
	}

	public static JSONObject getActionJSON(String action, ArrayList<NameValuePair> postParams) {
		return getInstance().getActionResult(action, postParams);
	}

	/**
	 * Static shortcuts to the shared instance; putAction builds it from AudiobooksApp itself
	 * rather than its application context.
	 */
	public static void putAction(String action, ArrayList<NameValuePair> postParams, JSONObject data, int seconds) {
		if (currentInstance == null) {
			currentInstance = new DatabaseHandler(AudiobooksApp.getInstance());
		}
		currentInstance.addAction(action, postParams, data, seconds);
	}
	
	public static long getTimeStamp(){
		return  System.currentTimeMillis() / 1000L;
		
	}

	/**
	 * Every caller shares one connection; it is reopened only after mWritableDB is set back to
	 * null.
	 */
	@Override
	 public SQLiteDatabase getWritableDatabase() {
	     // Reuse a single writable database instance
	     if(mWritableDB == null) {
	    	 mWritableDB = super.getWritableDatabase();
	     }
	     return mWritableDB;
	 }
	
	SQLiteDatabase mWritableDB = null;

	
	/**
	 * Parses the JSON into a Message and inserts it into notifications, then reports delivery to
	 * the server. Returns false on parse failure, or when notifications is false and the sent
	 * timestamp is at least Integer.MAX_VALUE.
	 */
	public static boolean saveMessage(String userId, String json, boolean notifications){
				
		SQLiteDatabase db = getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		long timeStamp = getCurrentTimestamp();
		String messageIdStr;
		 
		
		Message msg;
		try {
			msg = new Message(new JSONObject(json));
			
			if (msg.getSentDateTimestamp() >= Integer.MAX_VALUE && !notifications) {
				return false;
			}
			
			// The stored timestamp is the sent time when positive, else now; with notifications
			// true it is overridden with now below.
			if (msg.getSentDateTimestamp() > 0) {
				timeStamp = msg.getSentDateTimestamp();
			}
			
			messageIdStr = Integer.toString(msg.getMessageId());
			values.put("messageId", messageIdStr); // message Id
			
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
										 

		if (notifications ) {
			timeStamp = DatabaseHandler.getCurrentTimestamp();
		}

		values.put("timestamp", timeStamp);
		values.put("isArchived", msg.getIsArchived());
		values.put("customerId", userId); 
		values.put("isRead", msg.getIsRead());
		values.put("jsonMessage", json); 

		// insert returns -1 on failure, which includes a second message with an existing messageId
		// because that column is the primary key.
		long retVal = db.insert("notifications", null, values);
		
		// Sets the message as delivered explicitly by firing the relevant API call
		APIRequest.connect("/mobile/setMessageDelivered").addParameter("messageId", "" + Integer.parseInt(messageIdStr)).fire();
		
		return (retVal > 0) ? true : false; 
		
		
	}
	
	public static ArrayList<Message> getMessagesForCustomer(String customerId, int isRead, int isArchived){
		ArrayList<Message> arr = new ArrayList<Message>();
		
		String andIsRead, isArchivedQuery;
		
		// Example: isRead CONDITION_WHERE_FALSE with isArchived CONDITION_ALL gives the selection
		// "customerId=?  AND isRead = 0 ".
		switch (isRead) {
			case CONDITION_WHERE_TRUE:
				andIsRead = " AND isRead = 1 ";
				break;
			case CONDITION_WHERE_FALSE:
				andIsRead = " AND isRead = 0 ";
				break;
			default:
				andIsRead = "";
				break;
		}
		
		switch (isArchived) {
			case CONDITION_WHERE_TRUE:
				isArchivedQuery = " AND isArchived = 1 ";
				break;
			case CONDITION_WHERE_FALSE:
				isArchivedQuery = " AND isArchived = 0 ";
				break;
			default:
				isArchivedQuery = "";
				break;
		}
		
		if(currentInstance == null){
			currentInstance = new DatabaseHandler(AudiobooksApp.getInstance());
		}
		SQLiteDatabase db = currentInstance.getWritableDatabase();

		// Newest first; each row's stored timestamp is handed to the Message constructor, and rows
		// whose JSON fails are logged and skipped.
		Cursor cursor = db.query("notifications", new String[] {"jsonMessage", "timestamp" },
			"customerId=? " + isArchivedQuery + andIsRead, new String[]{customerId}, null, null, "timestamp DESC");
		
			String jsonMessage;
			int timestamp;
	        if (cursor != null  && cursor.moveToFirst() ) {
	            do {
	            	jsonMessage = cursor.getString(0);
	            	timestamp = cursor.getInt(1);
	            	
	            	JSONObject json;
					try {
						json = new JSONObject(jsonMessage);
						Message msg = new Message(json, timestamp);
		            	arr.add(msg);
					} catch (Exception e1) {
					
						L.printStackTrace(e1);
					}
	            	
	               
	            } while (cursor.moveToNext());
	        }		
			cursor.close();
		return arr;
		
	}
	
	public Message getMessageFromId(int messageId){
		Message msg = null;
		SQLiteDatabase db = currentInstance.getWritableDatabase();
		// SQLite column names are case-insensitive, so messageID matches the messageId column.
		Cursor cursor = db.query("notifications", new String[] {"jsonMessage" },
			"messageID=? ", new String[]{""+ messageId}, null, null, null);
		
			String message;
	        if (cursor.moveToFirst() ) {
            	message = cursor.getString(0);
            	
            	JSONObject json;
            	
				try {
					cursor.close();
					json = new JSONObject(message);
					msg = new Message(json);
	              
				} catch (Exception e) { L.printStackTrace(e); };
            	
	               
	        }
			cursor.close();
				
			
		return msg;
		
	}
	
	/**
	 * Returns the customer's books, most recently played first; books never played have
	 * timestampPlayed 0 and follow in the order they were added.
	 */
	public static CopyOnWriteArrayList<Book> getBooksForCustomer(String customerId){
		CopyOnWriteArrayList<Book> arr = new CopyOnWriteArrayList<Book>();
		
		SQLiteDatabase db = getInstance().getWritableDatabase();

		Cursor cursor = db.query("your_book_list", new String[] {"bookJSON"},
			"customerId=? ", new String[]{customerId}, null, null, "timestampPlayed DESC, timestampAdded ASC");
		
			String bookJSON;
	        if (cursor != null  && cursor.moveToFirst() ) {
	            do {
	            	bookJSON = cursor.getString(0);

	            	JSONObject json;
					try {
						json = new JSONObject(bookJSON);
						Book book = new Book(json);
		            	arr.add(book);
					} catch (Exception e) { L.printStackTrace(e); }
	            	
	               
	            } while (cursor.moveToNext());
	        }		
			cursor.close();
			
		return arr;
		
	}
	
	/**
	 * True only when a row exists for this message and customer with isRead 1; no matching row
	 * gives false.
	 */
	public boolean getMessageIsRead (int messageId, String customerId) {
	String strSQL = "SELECT isRead "+
			"FROM notifications " +
			"WHERE messageId = ? AND customerId = ?";
	boolean returnVal = true;
	Cursor cursor = currentInstance.getWritableDatabase().rawQuery(strSQL, new String[]{"" + messageId, String.valueOf(customerId)});
	if (cursor.moveToFirst() && cursor.getInt(0) == 1) {

		cursor.close();
	}else{
		cursor.close();
		returnVal = false;
	}
	return returnVal;
	
}
	
	@SuppressWarnings("rawtypes")
	private static ArrayList cursorToArrayList(Cursor cursor) {
		
		return null;
	}
	
	public boolean getMessageIsArchived (int messageId, String customerId) {
		String strSQL = "SELECT isArchived "+
				"FROM notifications " +
				"WHERE messageId = ? AND customerId = ?";
		boolean returnVal = true;
		Cursor cursor = currentInstance.getWritableDatabase().rawQuery(strSQL, new String[]{"" + messageId, String.valueOf(customerId)});
		if (cursor.moveToFirst() && cursor.getInt(0) == 1) {

			cursor.close();
		}else{
			cursor.close();
			returnVal = false;
		}
		return returnVal;
	}
	
	public long getMessageTimeStamp(int messageId, String customerId) {
		String strSQL = "SELECT timestamp "+
				"FROM notifications " +
				"WHERE messageId = ? AND customerId = ?";
		// Stays 0 when no row matches.
		long returnVal = 0;
		Cursor cursor = currentInstance.getWritableDatabase().rawQuery(strSQL, new String[]{"" + messageId, String.valueOf(customerId)});
		if (cursor.moveToFirst()) {
			returnVal = cursor.getLong(0);

			cursor.close();
			
		}else{
			cursor.close();
		}
		return returnVal;
	}
		
	/**
	 * Set a book as the current book for the customer
	 * @param customerId
	 * @param book Set this book as current
	 */
	public static void setCurrentBook(String customerId, Book book) {
		SQLiteDatabase db = getInstance().getWritableDatabase();
		L.w("Current book : "+book);
		ContentValues values;
					
        values = new ContentValues();
        values.put("isCurrentBook", 0); // No record for this customer is current
	 				
        // Clearing every row first keeps at most one current book per customer; if the book is not
        // in the list, the customer is left with none.
        db.update("your_book_list", values, "customerId = ?", new String[]{customerId});
        
        // values is reused, so this update writes isCurrentBook 1 and the new timestampPlayed only
        // on the chosen row.
        values.put("isCurrentBook", 1); // Mark this book as current
        values.put("timestampPlayed", getCurrentTimestamp());
        db.update("your_book_list", values, "customerId = ? AND bookId = ?", new String[]{customerId, "" + book.getId()});
	}

	/**
	 * Get the current book for this customer
	 * @param customerId
	 * @return Book
	 */
	public static Book getCurrentBook(String customerId) {
		Book book = null;
		SQLiteDatabase db = getInstance().getWritableDatabase();
					
		Cursor cursor = db.query("your_book_list", new String[]{"bookJSON"},
				" customerId = ? AND isCurrentBook = 1", new String[]{customerId}, null, null, null);
	        // Only the first flagged row is read; null when none exists or its JSON fails to
	        // parse.
	        if (cursor.moveToFirst()) {
            	try {
					book = new Book(new JSONObject(cursor.getString(0)));
				} catch (JSONException e) { }
	        }
		cursor.close();
		return book;
	}
	
	public void setMessageIsRead(int messageId, String customerId) {
		
		
		// Call API to mark a message as read
		APIRequest.connect("/mobile/setMessageRead").addParameter("messageId", "" + messageId).fire();

		// The local update runs right after the request is fired; the string '1' is stored as 1 in
		// the INTEGER column.
		String strSQL = "UPDATE notifications "+
				"SET isRead = '1' " + 
				"WHERE customerId = ? "+
				"AND messageId = ?";
		currentInstance.getWritableDatabase().execSQL(strSQL, new Object[]{String.valueOf(customerId), "" + messageId});
		
	}
	
	public void setMessageIsArchived(int messageId, String customerId) {
		
		// Call API to archive a message
		APIRequest.connect("/mobile/setMessageArchived").addParameter("messageId", "" + messageId).fire();
		
		String strSQL = "UPDATE notifications "+
				"SET isArchived = '1' " + 
				"WHERE customerId = ? "+
				"AND messageId = ?";
		currentInstance.getWritableDatabase().execSQL(strSQL, new Object[]{String.valueOf(customerId), "" + messageId});
	
	}
	
	public static int getMessagesCount(String customerId){
		// Counts all of the customer's messages, read and archived included.
		String strSQL = "SELECT * FROM notifications WHERE customerId = ?";
		Cursor cursor = getInstance().getWritableDatabase().rawQuery(strSQL, new String[]{String.valueOf(customerId)});
		int count = cursor.getCount();
		cursor.close();
		return count;
							
	}
	
	public static boolean addBook(String userId, Book book){
		// A null or empty userId is stored under the customer id "free".
		if (userId == null) {
			userId = "free";
		} else if ("".equals(userId)) {
			userId = "free";
		}
				
		long timestamp = System.currentTimeMillis() / 1000;
		boolean returnVal = false;
		ContentValues insertParams = new ContentValues();
        insertParams.put("timestampAdded", timestamp);
        insertParams.put("customerId", userId);
        insertParams.put("bookId", book.getId());
        insertParams.put("bookmarkSeconds", book.getBookmarkSeconds());
        insertParams.put("timestampPlayed", 0);
        insertParams.put("bookJSON", book.getJSON().toString());
        insertParams.put("isCurrentBook", 0);
       

	
        // 4 is SQLiteDatabase.CONFLICT_IGNORE, matching the table's own ON CONFLICT IGNORE key, so
        // a duplicate customer and book leaves the stored row, including its bookmark, unchanged.
        long insertId = getInstance().getWritableDatabase().insertWithOnConflict("your_book_list", null, insertParams, 4);
        if (insertId >= 0) {
        	returnVal = true;
        }
        else{
        	returnVal = false;
        }
        return returnVal;
	}
	/**
	 * Writes books from the response's "data" array into your_books, not the per-customer list, on
	 * a Timer thread after 100 ms; a missing array or non-object entries are skipped, and each
	 * addBook call schedules its own further 100 ms insert.
	 */
	public static void addBooks(final JSONObject books) {
		Timer t = new Timer();
		 t.schedule(new TimerTask() {
		         @Override
		         public void run() {
				JSONArray booksJSON = books.optJSONArray("data");
				if (booksJSON == null) {

					return;
				}
				Book book;

                 String baseUrl = AudiobooksApp.getInstance().getImageBaseUrl();

				for (int i = 0; i < booksJSON.length(); i++) {
					JSONObject o = booksJSON.optJSONObject(i);
					if (o == null) {
						continue;
					}
					book = new Book(o, baseUrl);
		
					DatabaseHandler.getInstance().addBook(book);
				}
		         }
		  }, 100);
	}
}
