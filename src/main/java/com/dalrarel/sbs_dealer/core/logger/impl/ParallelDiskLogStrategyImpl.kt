/*
 * Collects log items from callers and writes them to a CSV file on one background thread. open
 * creates the folder, deletes its files and sets the tag; log starts the worker on first use and
 * queues the item. close clears the started flag and joins the worker, which drains the queue,
 * closes the writer and stops. The file is named from the tag and the date of the first item
 * written, so a session with no items creates no file. isStarted gates the public calls, and
 * isLogFileThreadRunning keeps a single worker running.
 */
package com.dalrarel.sbs_dealer.core.logger.impl

import android.util.Log
import com.dalrarel.sbs_dealer.core.logger.core.IDiskLoggerStrategy
import com.dalrarel.sbs_dealer.core.logger.core.ILogItem
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal class ParallelDiskLogStrategyImpl : IDiskLoggerStrategy {
    private val TAG = "ParallelDiskLogStrategy"
    lateinit var currentDestFolder: File
    lateinit var currentFileTag: String
    /**
     * Stays null until the first item is written, and open resets it so each session gets its own
     * file.
     */
    var currentDestFile: File? = null
    /**
     * SimpleDateFormat is not thread-safe; in this class it is used only from the worker thread.
     */
    private val fileNameDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH)
    /**
     * The queue is unbounded, so offer never blocks or drops an item.
     */
    private var logDataQueue: BlockingQueue<ILogItem> = LinkedBlockingDeque()
    private var isLogFileThreadRunning = AtomicBoolean(false)
    private var isStarted = AtomicBoolean(false)
    @Volatile
    private var logFileThread: Thread? = null


    /**
     * Does nothing if already started; otherwise the folder's existing files, including logs from
     * earlier sessions, are deleted.
     */
    override fun open(tag: String, dirPath: String) {
        if (isStarted.get()) {
            return
        }
        val targetFolder = File(dirPath)
        ensureDestFolder(targetFolder)
        clearDestFolder(targetFolder)
        currentDestFolder = targetFolder
        currentFileTag = tag
        currentDestFile = null
        // Set after the fields are assigned, so any item that log accepts sees the new folder and
        // tag.
        isStarted.compareAndSet(false, true)
    }

    /**
     * Returns the path of this session's file, or null when the logger was not started or nothing
     * was written.
     */
    override fun close(): String? {
        if (!isStarted.get()) {
            return null
        }

        // This clears the flag and waits for the worker, which writes what is still queued and
        // closes the writer.
        isStarted.compareAndSet(true, false)
        try {
            // logFileThread is null if nothing was logged.
            logFileThread?.join()
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
        return currentDestFile?.absolutePath
    }

    /**
     * Refused while started, so the file in use is not deleted.
     */
    override fun clear(dirPath: String) {
        if (isStarted.get()) {
            return
        }
        val targetFolder = File(dirPath)
        clearDestFolder(targetFolder)
    }

    override fun log(logData: ILogItem) {
        if (!isStarted.get()) {
            return
        }
        // The worker starts lazily, so a session with no items starts no thread.
        ensureLogFileThread()
        logDataQueue.offer(logData)
    }

    private fun ensureLogFileThread() {
        if (isLogFileThreadRunning.get()) {
            return
        }
        // compareAndSet lets only one of several concurrent callers start a worker.
        if (isLogFileThreadRunning.compareAndSet(false, true)) {
            LogFileThread().also { logFileThread = it }.start()
        }
    }

    private fun clearDestFolder(destFolder: File) {
        if (!(destFolder.exists() && destFolder.isDirectory && destFolder.canRead())) {
            return
        }
        // Only readable regular files are removed; subfolders are kept.
        val fileList: Array<File>? = destFolder.listFiles()
        val filesToDelete = ArrayList<File>()
        fileList?.forEach { file ->
            if (file.exists() && file.canRead() && !file.isDirectory) {
                filesToDelete.add(file)
            }
        }
        filesToDelete.forEach { file ->
            file.delete()
        }
    }

    private fun ensureDestFolder(folder: File) {
        if (!folder.exists()) {
            folder.mkdirs()
        }
    }

    internal inner class LogFileThread : Thread() {
        private var mWriter: BufferedWriter? = null

        override fun run() {
            super.run()

            val thread: Thread = currentThread()
            // Clears the running flag after a crash, so the next log call starts a new worker.
            thread.uncaughtExceptionHandler = UncaughtExceptionHandler { _, e ->
                e.printStackTrace()
                closeWriter()
                isLogFileThreadRunning.compareAndSet(true, false)
            }
            processLogData()
        }

        private fun processLogData() {
            while (isStarted.get()) {
                try {
                    // The 100-microsecond timeout makes the loop recheck isStarted often, so it
                    // notices close quickly.
                    val logData: ILogItem? = logDataQueue.poll(
                        LOG_FILE_THREAD_MAX_WAIT_IN_MICROSECONDS,
                        TimeUnit.MICROSECONDS
                    )
                    if (logData != null) {
                        logToFile(logData)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // Once stopped, items still queued are written without waiting; poll returns null on
            // an empty queue, which ends the loop.
            while (true) {
                logToFile(logDataQueue.poll() ?: break)
            }
            try {
                closeWriter()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Clearing the flag lets a later session start a new worker.
            isLogFileThreadRunning.compareAndSet(true, false)
        }

        private fun logToFile(logData: ILogItem) {
            Log.d(TAG, "logToFile CALLED")
            try {
                if (mWriter == null) {

                    // The name follows the pattern tag_yyyy_MM_dd_HH_mm_ss.csv and uses the first
                    // item's date.
                    if (currentDestFile == null) {
                        val fileName =
                            String.format(
                                "%s_%s.csv",
                                currentFileTag,
                                fileNameDateFormat.format(logData.date)
                            )
                        currentDestFile = File(currentDestFolder, fileName)
                    }

                    mWriter = createWriter(currentDestFile!!)
                }
                // An IOException on one item is printed and logged, and the worker goes on with
                // the next item.
                logData.write(mWriter!!)
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d(TAG, "Log line error -> " + e.message)
            }
        }

        @Throws(IOException::class)
        private fun createWriter(file: File): BufferedWriter {
            // The file is opened in append mode, so a file with the same name is extended.
            // ISO_8859_1 replaces characters it cannot encode.
            return BufferedWriter(
                OutputStreamWriter(
                    FileOutputStream(file, true),
                    StandardCharsets.ISO_8859_1
                )
            )
        }

        private fun closeWriter() {
            if (mWriter != null) {
                try {
                    mWriter!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The writer is set to null even if close fails, so a later item opens a fresh
                // writer.
                mWriter = null
            }
        }
    }

    companion object {
        private const val LOG_FILE_THREAD_MAX_WAIT_IN_MICROSECONDS: Long = 100
    }


}
