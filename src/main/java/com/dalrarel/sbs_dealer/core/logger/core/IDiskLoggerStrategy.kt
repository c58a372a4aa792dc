/*
 * Contract for disk loggers: open a folder, log items, close to get the written file's path, and
 * clear a folder's files.
 */
package com.dalrarel.sbs_dealer.core.logger.core

internal interface IDiskLoggerStrategy {
    fun open(tag: String, dirPath: String)
    fun close(): String?
    fun clear(dirPath: String)
    fun log(logData: ILogItem)
}
