/*
 * Moves downloaded books, episodes, images and cache files out of the directories held by
 * FilesManagerOld and into the internal directories held by FilesManager, once per install.
 * setFileManagers must run before migrate, because the worker thread that migrate starts reads
 * both lateinit managers. That thread passes each category through migrateFolderToInternalStorage,
 * which copies the files one by one, checks the byte counts and deletes each source. Completion is
 * stored both in a volatile flag and in the STORAGE_MIGRATION_COMPLETE global preference, so later
 * launches return at once. At the end the thread reports the time taken and, if startup has
 * finished, launches the parent activity from the current SplashActivity.
 */
package com.lanvedex.androidapp.utils

import android.app.Application
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.util.Log

import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.activities.SplashActivity
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.logging.L
import com.lanvedex.base.model.Book
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.utils.FilesManagerOld
import com.lanvedex.mediaplayer.utils.MediaPlayerController

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.SortedSet

object FileMigrator
{
    val TAG: String = javaClass.simpleName

    // Source-side manager, assigned only by setFileManagers; reading it earlier throws
    // UninitializedPropertyAccessException. It is volatile so the worker thread sees a value
    // written on another thread.
    @Volatile
    lateinit var fileManagerOld : FilesManagerOld

    @Volatile
    lateinit var fileManager : FilesManager

    // Call this before migrate or any helper that touches fileManagerOld or fileManager.
    fun setFileManagers(fileManagerOld: FilesManagerOld, fileManager: FilesManager)
    {
        Log.d(TAG, "setFileManagers")
        this.fileManagerOld = fileManagerOld
        this.fileManager = fileManager
    }

    // The getter returns true when either the in-memory field or the persisted preference is set.
    // A fresh process therefore still reports a migration finished in an earlier run, even though
    // the field starts false.
    @Volatile
    var migrationCompleted = false
        get()
        {
            if(field)
            {
                return true
            }
            else if(PreferencesManager.getInstance().getGlobalBooleanPreference(PreferenceConstants.STORAGE_MIGRATION_COMPLETE))
            {
                return true
            }
            else
            {
                return false
            }
        }

    // Set true only after the persisted-completion check passes, so a call that returns early
    // leaves it untouched; the worker thread clears it when done.
    @Volatile
    var isMigrationInProgress = false

    // Captured on the calling thread before the worker starts; the books pass moves the matching
    // file to the front of the copy order.
    var recentBook : Book? = null

    fun isMigrationComplete() : Boolean
    {
        Log.d(TAG, "isMigrationComplete")

        return migrationCompleted
    }

    fun migrate()
    {
        Log.d(TAG, "migrate()")

        // The persisted flag short-circuits everything: no thread is started and no state changes.
        if (PreferencesManager.getInstance().getGlobalBooleanPreference(PreferenceConstants.STORAGE_MIGRATION_COMPLETE))
        {
            return
        }

        isMigrationInProgress = true

        recentBook = MediaPlayerController.getInstance().mostRecentBook


        // print out the directories we have access to and where they are
        areInternalAndExternalPartitionSame()

        // All file work runs on this thread so the caller is not blocked. Categories are processed
        // in a fixed order: books, episodes, images, then cache.
        val t = Thread {
            val modMillis = System.currentTimeMillis()
            Log.d(TAG, "log external folder")
            val cacheRoot = FilesManagerOld.getInstance().cacheStorage.absolutePath
            logFolder(cacheRoot,"root")
            Log.d(TAG," ")
            Log.d(TAG,"migrating now")

            migrateFolderToInternalStorage(FilesManager.KEY_BOOKS)
            migrateFolderToInternalStorage(FilesManager.KEY_EPISODES)
            migrateFolderToInternalStorage(FilesManager.KEY_IMAGES)
            migrateFolderToInternalStorage(FilesManager.KEY_CACHE)

            Log.d(TAG, "all done")
            L.iT(TAG, "internalFreeSpace = ${fileManager.getFreeSpace(false)}")

            Log.d(TAG," ")
            Log.d(TAG, "log internal folder")
            val internalRoot = FilesManager.getInstance().baseWorkingDirectory.absolutePath
            logFolder(internalRoot,"root")
            // Elapsed time covers the folder logging as well as all four category migrations.
            val timeTaken = (System.currentTimeMillis() - modMillis)
            Log.d(TAG,"Time taken in ms = $timeTaken")

            // Set before the preference is written, so the getter already reports true during the
            // event-tracking calls below.
            migrationCompleted = true

            // Both tracking switches are turned on only around the single finish event and turned
            // off again straight after it.
            EventTracker.getInstance().firebaseEnabled = true
            EventTracker.getInstance().abcEventsEnabled = true

            EventTracker.getInstance().sendStorageMigrationFinished(timeTaken)

            EventTracker.getInstance().firebaseEnabled = false
            EventTracker.getInstance().abcEventsEnabled = false

            // Because this is persisted last, a process that dies earlier runs migrate again on
            // the next launch. Files already moved are skipped, because their sources were deleted
            // or an equal-size destination already exists.
            PreferencesManager.getInstance().setGlobalBooleanPreference(PreferenceConstants.STORAGE_MIGRATION_COMPLETE, true)
            isMigrationInProgress = false

            // If no SplashActivity instance exists, the safe call skips the launch entirely.
            SplashActivity.getCurrentInstance()?.runOnUiThread()
            {
                isMigrationInProgress = false
                // The parent activity is launched only if startup has already completed, passing
                // the startup result and 2000.
                if (AudiobooksApp.V2_STARTUP_COMPLETED)
                {
                    Log.d(TAG, "Starting ParentActivity")
                    SplashActivity.getCurrentInstance()?.launchParentActivity(AudiobooksApp.V2_STARTUP_SUCCESS, 2000)
                }
            }
        }
        t.start()

    }

    // Resolves the source directory for the key, orders the books, then copies each plain file
    // into the internal directory, deleting the source after a full copy. The source is also
    // deleted when an equal-size copy already exists or when internal space is short.
    fun migrateFolderToInternalStorage(FILE_TYPE_KEY: String)
    {
        Log.d(TAG, "migrateFolderToInternalStorage: key = $FILE_TYPE_KEY")

        // Any key other than the four known ones falls back to the books directory.
        var externalStorage: File = fileManagerOld.downloadDirBooks // default is books
        if (FILE_TYPE_KEY == FilesManager.KEY_BOOKS) externalStorage = fileManagerOld.downloadDirBooks
        else if(FILE_TYPE_KEY == FilesManager.KEY_EPISODES) externalStorage = fileManagerOld.downloadDirEpisodes
        else if(FILE_TYPE_KEY == FilesManager.KEY_IMAGES) externalStorage = fileManagerOld.imageDownloadDir
        else if(FILE_TYPE_KEY == FilesManager.KEY_CACHE) externalStorage = fileManagerOld.cacheStorage

        val internalStorage: File = fileManager.getInternalDirectory(FILE_TYPE_KEY)

        if(internalStorage == null)
        {
            Log.d(TAG, "internalStorage = null")
            return
        }

        if(externalStorage == null)
        {
            Log.d(TAG, "externalStorage = null")
            return
        }

        // A missing source directory is created with a single-level mkdir; if that fails, the
        // whole category is skipped.
        if(!makeSureDirectoryExists(externalStorage))
        {
            Log.d(TAG, "makeSureDirectoryExists NOT")
            return
        }

        val listOfExternalFiles = externalStorage.listFiles()
        var listOfExternalFilesTypeArrayList: ArrayList<File> = listOfExternalFiles.toCollection(ArrayList())

        if(FILE_TYPE_KEY == FilesManager.KEY_BOOKS)
        {
            listOfExternalFilesTypeArrayList.forEach { externalFile ->
                L.iT(TAG, "before sorted: ${externalFile.nameWithoutExtension} , size = ${externalFile.length()}")
            }

            // Books are ordered by file length, smallest first.
            val sortedFiles: SortedSet<File> = listOfExternalFilesTypeArrayList.toSortedSet(compareBy<File> { it.length() }.thenBy { it.absolutePath })
            listOfExternalFilesTypeArrayList.clear()
            sortedFiles.forEach { file ->
                L.iT(TAG, "after sorted: ${file.nameWithoutExtension} , size = ${file.length()}")
                listOfExternalFilesTypeArrayList.add(file)
            }

            // Example: for sorted [a(10), b(20), c(30)] with a recent book whose bookId is "c",
            // index is 2, and swapping positions 0 and 2 gives [c, b, a].
            if(recentBook != null)
            {
                val externalFile = listOfExternalFilesTypeArrayList.firstOrNull { file ->
                    file.exists() && (file.nameWithoutExtension == recentBook!!.id.toString())
                }
                if(externalFile != null) // found the most recently played book
                {
                    L.iT(TAG, "found most recently played book: name = ${externalFile!!.name}")
                    val index = listOfExternalFilesTypeArrayList.indexOf(externalFile)
                    val currentFile = listOfExternalFilesTypeArrayList[0]
                    listOfExternalFilesTypeArrayList[0] = externalFile
                    listOfExternalFilesTypeArrayList[index] = currentFile
                }
            }
        }

        // Subdirectories are skipped; only plain files at the top level of the source directory
        // are moved.
        listOfExternalFilesTypeArrayList.forEach { externalFile ->

            if(externalFile.exists() && !externalFile.isDirectory)
            {
                val externalFileName = externalFile.name
                val fileSource = externalFile.absolutePath
                // The destination keeps the source file name, inside the internal directory for
                // this key.
                val target = "$internalStorage/${externalFileName}"

                L.iT(TAG," ")
                L.iT(TAG, "source: path = $fileSource")
                L.iT(TAG,"target: path = $target")
                L.iT(TAG,"file name = $externalFileName")

                // An existing destination of equal size counts as an earlier completed copy, so
                // only the source is removed. A destination of a different size is deleted and
                // copied again.
                if(doesDestinationAlreadyExist(target))
                {
                    // check if the existing file's size is same as the  source file's size
                    val doFilesHaveSameSize = doFilesHaveSameSize(fileSource, target)

                    if(doFilesHaveSameSize)
                    {
                        L.iT(TAG,"already exists and has same size")

                        L.iT(TAG,"delete source")
                        externalFile.delete()
                        return@forEach
                    }
                    else
                    {
                        // delete the file
                        deleteFile(target)
                    }
                }

                // check if space is enough for this book
                val internalStorageHasEnoughSpace = internalStorageHasEnoughSpaceForSource(fileSource)
                // When space is short, the source is deleted without being copied. For episodes,
                // the id is the name with ".mp3" removed (for example "123.mp3" gives "123"), and
                // its preferences are reset first.
                if (!internalStorageHasEnoughSpace)
                {
                    L.iT(TAG,"not enough free space")

                    L.iT(TAG,"delete source")

                    val safeFileName = externalFileName.replace(".mp3", "")

                    if(FILE_TYPE_KEY == FilesManager.KEY_EPISODES)
                    {
                        allowBrokenEpisodeToBeDownloadedAutomatically(safeFileName)
                    }

                    externalFile.delete()
                    return@forEach
                }

                // If either copy path throws, count stays 0, so the check below keeps the source
                // file.
                var count = 0L

                // move source > destination
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                {
                    try
                    {
                        count = copyFile(externalFile, File(target))
                    }
                    catch (error: IOException)
                    {
                        L.iT(TAG,"copyFile error" + error.message)
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    try
                    {
                        FileInputStream(fileSource).use { inp ->
                            FileOutputStream(target).use { out ->
                                count = FileUtils.copy(inp, out)
                            }
                        }
                    }
                    catch (error: IOException)
                    {
                        L.iT(TAG,"FileUtils.copy error: " + error.message)
                    }

                }

                // The source is deleted only when the bytes written equal its length, for example
                // 5000 of 5000.
                if(count == externalFile.length())
                {
                    //delete source
                    L.iT(TAG,"delete source")
                    externalFile.delete()
                }

            }
        }

    }

    // The comparison is strict: 500 bytes free for a 500-byte file gives false. Free space is
    // always measured on the internal books directory, whatever category is being moved.
    fun internalStorageHasEnoughSpaceForSource(source: String): Boolean
    {
        val sourceFile = File(source)
        val fileSize = sourceFile.length()
        val internalFreeSpace = fileManager.getInternalDirectory(FilesManager.KEY_BOOKS).usableSpace
        L.iT(TAG, "internalFreeSpace = $internalFreeSpace")
        if (internalFreeSpace > fileSize)
        {
            return true
        } else
        {
            return false
        }
    }

    fun deleteFile(path: String)
    {
        val file = File(path)
        file.delete()
    }

    fun doesDestinationAlreadyExist(destination: String): Boolean
    {
        val destinationFile = File(destination)

        return destinationFile.exists()
    }

    fun doFilesHaveSameSize(source: String, destination: String): Boolean
    {
        val sourceFile = File(source)
        val destinationFile = File(destination)

        return sourceFile.length() == destinationFile.length()
    }

    // mkdir creates only the last path component, so a missing parent directory makes this return
    // false.
    fun makeSureDirectoryExists(directory: File): Boolean
    {
        if (directory.exists())
            return true

        if(directory.mkdir())
        {
            return true
        }

        return false
    }

    // Writable only when the state is fully mounted; a read-only mount returns false.
    fun isExternalStorageWritable(): Boolean
    {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    // Checks if a volume containing external storage is available to at least read.
    fun isExternalStorageReadable(): Boolean
    {
        val state = Environment.getExternalStorageState()

        return (Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state)
    }

    // Copies in 1024-byte chunks until read returns -1, and returns the total. For example, 2500
    // bytes are read as 1024, 1024 and 452. Both streams are closed by use, and an IOException
    // reaches the caller.
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destinationFile: File): Long
    {
        FileInputStream(sourceFile).use { inStream ->
            FileOutputStream(destinationFile).use { outStream ->
                val buffer = ByteArray(1024)
                var count: Int = inStream.read(buffer)
                var length = 0L
                while (count > 0) {
                    outStream.write(buffer, 0, count)
                    length = length + count
                    count = inStream.read(buffer)
                }
                return length
            }
        }
    }

    // Recurses into subfolders. Each level's total counts only the files directly inside it, and
    // every nested folder prints its own total.
    fun logFolder(path: String, dirName: String)
    {
        var totalSize = 0L
        val file = File(path)
        file.listFiles().forEach { f ->
            if (f.isDirectory)
            {
                L.iT(TAG, "Folder = ${f.name}")
                val newDirName = f.name
                logFolder("${f.absolutePath}", newDirName)
                //do you have nested folders?
                //yes call the same function again!
            }
            else
            {
                L.iT(TAG, "File = .............." + f.name + "  : Size = " + f.length())
                totalSize += f.length()
            }
        }
        L.iT(TAG, "Total Size = $totalSize")
    }

    // Clears the episode's pause flag and marks it as user-requested under keys built from the
    // episode id.
    fun allowBrokenEpisodeToBeDownloadedAutomatically(epiosodeId: String)
    {
        PreferencesManager.getInstance().setBooleanPreference("pause_episode_" + epiosodeId, false)
        PreferencesManager.getInstance().setBooleanPreference("user_requested_episode_" + epiosodeId, true)
    }

    // Only logs the internal base directory and the old cache directory; no comparison is made.
    fun areInternalAndExternalPartitionSame()
    {
        Log.d(TAG, "areInternalAndExternalPartitionSame")

        val internal = FilesManager.getInstance().baseWorkingDirectory
        val external = FilesManagerOld.getInstance().cacheStorage

        L.iT(TAG,"internet: path = ${internal.absolutePath}")
        L.iT(TAG,"external: path = ${external.absolutePath}")
    }

    fun logAllDirsWeWorkIn()
    {
    }


    // User-facing text shown while the migration runs.
    const val dialogMessage = "We’re working on updating your audiobooks, give us a moment!"
}
