/*
 * Manages the app's local SQLite database: a your_books table that stores each book's JSON under
 * its id, a play_back_log table of listening sessions and a notifications table of the customers'
 * messages. On upgrade it also creates or drops
 * several other tables, depending on the target version. Hilt injects one shared handler, and the
 * static getInstance hands out another for callers without injection. getWritableDatabase is overridden to
 * open the database once and reuse that connection, so every read and write shares one
 * SQLiteDatabase. addBook defers its insert to a Timer thread, while reads and playback-log
 * operations run on the caller's thread.
 */
package com.lanvedex.androidapp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedex.androidapp.AudiobooksApp;
import com.lanvedex.androidapp.Message;
import com.lanvedex.base.model.Book;
import com.lanvedex.base.model.Episode;
import com.lanvedex.base.model.PlayBackLog;
import com.lanvedex.base.network.APIRequest;
import com.lanvedex.log.Logger;

import dagger.hilt.android.qualifiers.ApplicationContext;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DatabaseHandler extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 18;

    // Database Name
    public static final String DATABASE_NAME = "Audiobooks";

    // Play_back_log table name
    private static final String PLAYBACK_LOG_TABLE_NAME = "play_back_log";
    // Play_back_log Table Columns names
    private static final String PLAYBACK_LOG_TABLE_COLUMN_BOOK_ID = "bookid";
    /**
     * Holds seconds since the epoch, not milliseconds, because addPlaybackLog divides
     * currentTimeMillis by 1000. The before-timestamp methods must therefore be passed seconds.
     */
    private static final String PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP = "timestampadded";
    private static final String PLAYBACK_LOG_TABLE_COLUMN_SESSION_ID = "sessionid";
    private static final String PLAYBACK_LOG_TABLE_COLUMN_START_POSITION = "startposition";
    private static final String PLAYBACK_LOG_TABLE_COLUMN_END_POSITION = "endposition";

    /**
     * Created lazily by getInstance on first use and never cleared in this class.
     */
    private static DatabaseHandler currentInstance;

    public static final int CONDITION_WHERE_TRUE = 1;
    public static final int CONDITION_WHERE_FALSE = 0;


    /**
     * SQLiteOpenHelper opens nothing yet: onCreate or onUpgrade runs on the first
     * getWritableDatabase.
     */
    @Inject
    public DatabaseHandler(@ApplicationContext Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create tables SQL execution
        try {
            // There is no IF NOT EXISTS here, so an existing your_books table throws. The catch
            // logs that and lets the play_back_log creation below still run.
            String CREATE_BOOK_TABLE = "CREATE TABLE " + "your_books" + " (bookId INTEGER PRIMARY KEY, bookJSON TEXT)";
                db.execSQL(CREATE_BOOK_TABLE);
        } catch (Exception e){
            Logger.e(e);
        }

        // This statement sits outside the try, so a failure here propagates out of onCreate. A
        // fresh database gets these two tables, the notifications table and the episode tables below.
        String CREATE_PLAYBACK_LOG_TABLE = "CREATE TABLE IF NOT EXISTS " + PLAYBACK_LOG_TABLE_NAME +
                " (" + PLAYBACK_LOG_TABLE_COLUMN_BOOK_ID + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_SESSION_ID + " TEXT, " +
                PLAYBACK_LOG_TABLE_COLUMN_START_POSITION + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_END_POSITION + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP + " INTEGER)";
        db.execSQL(CREATE_PLAYBACK_LOG_TABLE);
        String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS notifications "
                + "(messageId INTEGER NOT NULL, timestamp INTEGER, "
                + "customerId TEXT, jsonMessage STRING, isArchived INTEGER, isRead INTEGER, "
                + "PRIMARY KEY(messageId))";
        db.execSQL(CREATE_MESSAGE_TABLE);
        db.execSQL("CREATE TABLE IF NOT EXISTS my_episodes (episodeId INTEGER PRIMARY KEY, episodeJSON TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS my_episode_list (timestampAdded INTEGER, timestampPlayed INTEGER, customerId TEXT NOT NULL, episodeId TEXT NOT NULL, bookmarkSeconds INTEGER,  episodeJSON TEXT, isCurrentEpisode INTEGER, PRIMARY KEY(customerId, episodeId) ON CONFLICT IGNORE)");
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        // Create tables again

        String dropOrCreateMyEpisodesTables;
        // Candidate create statements. Whether each runs or is replaced by a DROP depends on
        // newVersion below.
        String createMyEpisodesTable = "CREATE TABLE IF NOT EXISTS my_episodes (episodeId INTEGER PRIMARY KEY, episodeJSON TEXT)";
        String createMyEpisodesListTable = "CREATE TABLE IF NOT EXISTS my_episode_list (" +
                "timestampAdded INTEGER, " +
                "timestampPlayed INTEGER, " +
                "customerId TEXT NOT NULL, " +
                "episodeId TEXT NOT NULL, " +
                "bookmarkSeconds INTEGER,  " +
                "episodeJSON TEXT, " +
                "isCurrentEpisode INTEGER, " +
                "PRIMARY KEY(customerId, episodeId) ON CONFLICT IGNORE)";
        // Despite its name, this ends up holding the my_episode_list statement, not the
        // your_book_list one.
        String dropOrCreateMyBooksTables;
        String createNotificationTable = "CREATE TABLE IF NOT EXISTS notifications (" +
                "messageId INTEGER NOT NULL, " +
                "timestamp INTEGER, " +
                "customerId TEXT, " +
                "jsonMessage STRING, " +
                "isArchived INTEGER, " +
                "isRead INTEGER, " +
                "PRIMARY KEY(messageId)" + ")";
        String dropOrCreateNotificationTable;
        String dropOrCreateCacheTable;
        // UNIQUE on (action, post_params) with ON CONFLICT REPLACE means a second entry for the
        // same action and parameters overwrites the older row. action is quoted because it is an
        // SQL keyword.
        String createCacheTable = "CREATE TABLE cache (id INTEGER PRIMARY KEY, \"action\" TEXT, post_params TEXT, ts_entered INTEGER, ts_expires INTEGER, content TEXT, UNIQUE (\"action\", post_params) ON CONFLICT REPLACE)";
        String dropOrCreateExperienceLogTable;
        String createExperienceLogTable = "CREATE TABLE IF NOT EXISTS experience_log (" +
                "timestamp INTEGER, " +
                "owner TEXT, " +
                "log TEXT, " +
                "loc TEXT)";

        // The constructor passes DATABASE_VERSION, 18, so newVersion is 18. That fails this check
        // and the newVersion<18 check below, so every table chosen here is dropped. The create
        // statements would apply only if the version passed in were below 17 (or below 18 for
        // your_book_list).
        if(newVersion<17){
            dropOrCreateMyEpisodesTables = createMyEpisodesTable;
            dropOrCreateMyBooksTables = createMyEpisodesListTable;
            dropOrCreateNotificationTable = createNotificationTable;
            dropOrCreateExperienceLogTable = createExperienceLogTable;
            dropOrCreateCacheTable = createCacheTable;
        } else {
            dropOrCreateMyEpisodesTables = "DROP TABLE IF EXISTS my_episodes";
            dropOrCreateMyBooksTables = "DROP TABLE IF EXISTS my_episode_list";
            dropOrCreateNotificationTable = "DROP TABLE IF EXISTS notifications";
            dropOrCreateExperienceLogTable = "DROP TABLE IF EXISTS experience_log";
            dropOrCreateCacheTable = "DROP TABLE IF EXISTS cache";
        }

        String dropOldAndCreateBookListsTables;
        // The same switch one version later: below 18 your_book_list is created, and at 18 or
        // above it is dropped.
        if(newVersion<18) {
            dropOldAndCreateBookListsTables = "CREATE TABLE IF NOT EXISTS your_book_list (" +
                    "timestampAdded INTEGER, " +
                    "timestampPlayed INTEGER, " +
                    "customerId TEXT NOT NULL, " +
                    "bookId TEXT NOT NULL, " +
                    "bookmarkSeconds INTEGER,  " +
                    "bookJSON TEXT, " +
                    "isCurrentBook INTEGER, " +
                    "PRIMARY KEY(customerId, bookId) ON CONFLICT IGNORE)";
        }else{
            dropOldAndCreateBookListsTables = "DROP TABLE IF EXISTS your_book_list";
        }

        // your_books and play_back_log are created if missing whatever the version, so addBook,
        // getBook and the playback-log methods find their tables after any upgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "your_books" + " (bookId INTEGER PRIMARY KEY, bookJSON TEXT)");
        db.execSQL(dropOrCreateMyEpisodesTables);
        // The episode tables are made again after their drop, so addEpisode and getEpisode find them.
        db.execSQL(createMyEpisodesTable);
        db.execSQL(dropOldAndCreateBookListsTables);
        db.execSQL(dropOrCreateMyBooksTables);
        db.execSQL(createMyEpisodesListTable);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYBACK_LOG_TABLE_NAME +
                " (" + PLAYBACK_LOG_TABLE_COLUMN_BOOK_ID + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_SESSION_ID + " TEXT, " +
                PLAYBACK_LOG_TABLE_COLUMN_START_POSITION + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_END_POSITION + " INTEGER, " +
                PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP + " INTEGER)");
        db.execSQL(dropOrCreateNotificationTable);
        // The message store's table is made again after its drop, so an upgraded database has it.
        db.execSQL(createNotificationTable);
        db.execSQL(dropOrCreateCacheTable);
        db.execSQL(dropOrCreateExperienceLogTable);
    }

    /**
     * Builds the shared handler from the application context, so it is not tied to any one screen.
     * For callers that are not injected.
     */
    public static DatabaseHandler getInstance(){
        if (currentInstance == null) currentInstance = new DatabaseHandler(AudiobooksApp.getInstance().getApplicationContext());

        return currentInstance;
    }


    // Adding book
    public void addBook(final Book book,final boolean overwrite) {
        // The database is opened on the caller's thread; only the insert is deferred.
        final SQLiteDatabase db = this.getWritableDatabase();
        // Each call starts a new Timer, whose thread runs the insert after 100 ms. addBook returns
        // before the row exists, so a getBook right after it may still find nothing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("bookId", book.getId());
                    values.put("bookJSON", book.getJSON().toString());

                    // With overwrite true, an existing row with the same bookId is replaced. With
                    // false, the stored JSON is kept and the new one is discarded.
                    db.insertWithOnConflict("your_books", null, values,
                            overwrite ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);

                } catch(Exception e) {
                    // Errors are only logged; the caller is never told the insert failed.
                    Logger.e(e);
                }
                // The timer's only task is done, so its thread is stopped.
                timer.cancel();
            }
        },100);
    }

    /**
     * By default, any copy already stored is kept.
     */
    public void addBook(Book book) {
       addBook(book,false);
    }

    /**
     * Parses the stored JSON just to test presence, so a row whose JSON is NULL or fails to parse
     * counts as absent.
     */
    public boolean isBookInDB(int bookId) {
        return  getBook(bookId) != null;
    }

    public Book getBook(int bookId) {

        SQLiteDatabase db = this.getWritableDatabase();

        // bookId is the primary key, so at most one row matches.
        Cursor cursor = db.query("your_books", new String[]{"bookId", "bookJSON"},
                "bookId = " + bookId, null, null, null, null);
        int rowCount = cursor.getCount();
        Book book = null;
        if (rowCount > 0) {
            cursor.moveToFirst();
            String bookJSONString = cursor.getString(cursor.getColumnIndex("bookJSON"));
            // A NULL bookJSON leaves book null, so the row reads as missing.
            if (bookJSONString !=null ){
                JSONObject bookJSON;
                try {
                    bookJSON = new JSONObject(bookJSONString);
                    book = new Book(bookJSON, true);

                } catch (JSONException e) {
                    Logger.e(e);
                    cursor.close();
                    return null;
                }
            }
        }

        cursor.close();
        return book;

    }
    /** Stores an episode as addBook stores a book, in my_episodes; overwrite replaces a stored copy. */
    public void addEpisode(Episode episode, boolean overwrite) {
        try {
            ContentValues values = new ContentValues();
            values.put("episodeId", episode.getEpisodeId());
            values.put("episodeJSON", episode.getJSON().toString());
            getWritableDatabase().insertWithOnConflict("my_episodes", null, values,
                    overwrite ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    /**
     * Puts the episode on the customer's episode list (my_episode_list); a pair already there is
     * kept as it is.
     */
    public static void addEpisode(String customerId, Episode episode) {
        try {
            ContentValues values = new ContentValues();
            values.put("timestampAdded", System.currentTimeMillis());
            values.put("customerId", customerId);
            values.put("episodeId", String.valueOf(episode.getEpisodeId()));
            values.put("episodeJSON", episode.getJSON().toString());
            getInstance().getWritableDatabase().insert("my_episode_list", null, values);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public boolean isEpisodeInDB(int episodeId) {
        return getEpisode(episodeId) != null;
    }

    /** Null when the episode is not stored or its JSON does not parse. */
    public Episode getEpisode(Integer episodeId) {
        Cursor cursor = getWritableDatabase().query("my_episodes", new String[]{"episodeId", "episodeJSON"},
                "episodeId = " + episodeId, null, null, null, null);
        Episode episode = null;
        if (cursor.moveToFirst()) {
            String episodeJSONString = cursor.getString(cursor.getColumnIndex("episodeJSON"));
            if (episodeJSONString != null) {
                try {
                    episode = new Episode(new JSONObject(episodeJSONString));
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
        }
        cursor.close();
        return episode;
    }

    // adding play back logs to Play back log table
    public boolean addPlaybackLog(PlayBackLog playBackLog){
        // Null input returns false without touching the database.
        if(playBackLog==null){
            return false;
        }

        boolean ret = false;

        // Converts to seconds by integer division, so 3,500 ms becomes 3.
        long timestamp = System.currentTimeMillis()/1000;
        ContentValues values = new ContentValues();
        values.put(PLAYBACK_LOG_TABLE_COLUMN_BOOK_ID, playBackLog.getBookId()); // bookid
        values.put(PLAYBACK_LOG_TABLE_COLUMN_SESSION_ID, playBackLog.getSessionId()); // SessionId
        values.put(PLAYBACK_LOG_TABLE_COLUMN_START_POSITION, playBackLog.getStartPosition()); // PlayBack start position
        values.put(PLAYBACK_LOG_TABLE_COLUMN_END_POSITION, playBackLog.getEndPosition()); // PlayBack end position
        values.put(PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP, timestamp); // Timestamp
        SQLiteDatabase db = getWritableDatabase();
        // play_back_log has no key or unique columns, so identical logs are stored as separate
        // rows. insertWithOnConflict returns -1 on failure, which becomes false.
        long id = db.insertWithOnConflict(PLAYBACK_LOG_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if(id>=0) {
            ret = true;
        }
        return ret;
    }

    // Remove Play Back Log before 'timestamp'
    public int removePlaybackLogsBefore(long timestamp){
        int sqlRowsDeleted = 0;
        SQLiteDatabase db = getWritableDatabase();
        // The cutoff is inclusive (<=), the same as in getPlaybackLogsBefore. Passing the same
        // timestamp to both removes the rows that were read, together with any added since with a
        // timestamp at or before that cutoff.
        sqlRowsDeleted = db.delete(PLAYBACK_LOG_TABLE_NAME, PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP+" <= ?", new String[] {String.valueOf(timestamp)});
        return sqlRowsDeleted;
    }

    // Get Playback log before 'timestamp'
    public CopyOnWriteArrayList<PlayBackLog> getPlaybackLogsBefore(long timestamp){
        // A CopyOnWriteArrayList lets callers iterate the result while another thread changes it.
        CopyOnWriteArrayList<PlayBackLog> playBackLogArray = new CopyOnWriteArrayList<>();
        // Rows come back oldest first. The cutoff is compared in seconds and is inclusive, so a
        // timestamp of 100 matches rows stored at 100.
        Cursor cursor = getWritableDatabase().query(PLAYBACK_LOG_TABLE_NAME, null, PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP+" <= "+timestamp, null, null, null, PLAYBACK_LOG_TABLE_COLUMN_TIMESTAMP+" ASC");
        // With no matching rows the loop is skipped, and an empty list is returned, never null.
        if(cursor!= null && cursor.getCount()>0 ){
            cursor.moveToFirst();
            do {
                int bookId = cursor.getInt(cursor.getColumnIndex(PLAYBACK_LOG_TABLE_COLUMN_BOOK_ID));
                String sessionId = cursor.getString(cursor.getColumnIndex(PLAYBACK_LOG_TABLE_COLUMN_SESSION_ID));
                long startPosition = cursor.getLong(cursor.getColumnIndex(PLAYBACK_LOG_TABLE_COLUMN_START_POSITION));
                long endPosition = cursor.getLong(cursor.getColumnIndex(PLAYBACK_LOG_TABLE_COLUMN_END_POSITION));
                // The stored timestamp is not copied into PlayBackLog; only the id, session and
                // positions are.
                PlayBackLog log = new PlayBackLog(bookId, sessionId, startPosition, endPosition);
                playBackLogArray.add(log);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return playBackLogArray;
    }

    /**
     * One connection shared by all callers. This class never closes it.
     */
    SQLiteDatabase mWritableDB = null;

    @Override
    public SQLiteDatabase getWritableDatabase(){
        // The first call opens the database, which is when onCreate or onUpgrade runs. Later calls
        // return the same object without checking it again.
        if(mWritableDB==null){
            mWritableDB = super.getWritableDatabase();
        }

        return mWritableDB;
    }

    public void removeBook(Book book){
        // Matches by id only. A book that isn't stored deletes zero rows and raises no error.
        getWritableDatabase().delete("your_books",  "bookId = ?",  new String[]{String.valueOf(book.getId())});
    }

    /**
     * Returns Unix time in seconds, the unit used by the notifications timestamp column.
     */
    private static long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean saveMessage(String userId, String json, boolean notifications){

        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        long timeStamp = getCurrentTimestamp();
        String messageIdStr;

        Message msg;
        try {
            msg = new Message(new JSONObject(json));

            // A sent timestamp at or above Integer.MAX_VALUE is rejected unless the message is
            // saved as a notification.
            if (msg.getSentDateTimestamp() >= Integer.MAX_VALUE && !notifications) {
                return false;
            }

            if (msg.getSentDateTimestamp() > 0) {
                timeStamp = msg.getSentDateTimestamp();
            }

            messageIdStr = Integer.toString(msg.getMessageId());
            values.put("messageId", messageIdStr); // message Id

        } catch (JSONException e) {
            Logger.e(e);
            return false;
        }

        // Notifications are stamped with the time they were received, overriding the sent time.
        if (notifications ) {
            timeStamp = DatabaseHandler.getCurrentTimestamp();
        }

        values.put("timestamp", timeStamp);
        values.put("isArchived", msg.getIsArchived());
        values.put("customerId", userId);
        values.put("isRead", msg.getIsRead());
        values.put("jsonMessage", json);

        // notifications has messageId as its primary key, so insert returns -1 for a message that
        // is already stored.
        long retVal = db.insert("notifications", null, values);

        // Sets the message as delivered explicitly by firing the relevant API call
        APIRequest.connect("/mobile/setMessageDelivered").addParameter("messageId", "" + Integer.parseInt(messageIdStr)).fire();

        return (retVal > 0) ? true : false;
    }

    public static ArrayList<Message> getMessagesForCustomer(String customerId, int isRead, int isArchived){
        ArrayList<Message> arr = new ArrayList<Message>();

        String andIsRead, isArchivedQuery;

        // -1 (all), or any value other than 0 or 1, adds no filter on this column.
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

        SQLiteDatabase db = getInstance().getWritableDatabase();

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

                        Logger.e(e1);
                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
        return arr;

    }

    public boolean getMessageIsRead (int messageId, String customerId) {
        String strSQL = "SELECT isRead "+
                "FROM notifications " +
                "WHERE messageId = ? AND customerId = ?";
        // The result is true only when a matching row exists with the value 1. A missing row gives
        // false.
        boolean returnVal = true;
        Cursor cursor = getWritableDatabase().rawQuery(strSQL, new String[]{"" + messageId, String.valueOf(customerId)});
        if (cursor.moveToFirst() && cursor.getInt(0) == 1) {

            cursor.close();
        }else{
            cursor.close();
            returnVal = false;
        }
        return returnVal;
    }

    public boolean getMessageIsArchived (int messageId, String customerId) {
        String strSQL = "SELECT isArchived "+
                "FROM notifications " +
                "WHERE messageId = ? AND customerId = ?";
        boolean returnVal = true;
        Cursor cursor = getWritableDatabase().rawQuery(strSQL, new String[]{"" + messageId, String.valueOf(customerId)});
        if (cursor.moveToFirst() && cursor.getInt(0) == 1) {

            cursor.close();
        }else{
            cursor.close();
            returnVal = false;
        }
        return returnVal;
    }

    public void setMessageIsRead(int messageId, String customerId) {

        // Call API to mark a message as read
        APIRequest.connect("/mobile/setMessageRead").addParameter("messageId", "" + messageId).fire();

        String strSQL = "UPDATE notifications "+
                "SET isRead = '1' " +
                "WHERE customerId = ? "+
                "AND messageId = ?";
        getWritableDatabase().execSQL(strSQL, new Object[]{String.valueOf(customerId), "" + messageId});

    }

    public void setMessageIsArchived(int messageId, String customerId) {

        // Call API to archive a message
        APIRequest.connect("/mobile/setMessageArchived").addParameter("messageId", "" + messageId).fire();

        String strSQL = "UPDATE notifications "+
                "SET isArchived = '1' " +
                "WHERE customerId = ? "+
                "AND messageId = ?";
        getWritableDatabase().execSQL(strSQL, new Object[]{String.valueOf(customerId), "" + messageId});

    }

    public static int getMessagesCount(String customerId){
        String strSQL = "SELECT * FROM notifications WHERE customerId = ?";
        Cursor cursor = getInstance().getWritableDatabase().rawQuery(strSQL, new String[]{String.valueOf(customerId)});
        // The count is taken over every notification for the customer, whether read or archived.
        int count = cursor.getCount();
        cursor.close();
        return count;

    }
}
