/*
 * Storage contract for pending downloads: read all, replace all, append one, remove by id or by
 * URL.
 */
package com.lanvovik.app.core.filemanger

import com.lanvovik.app.model.PendingDownload

interface TasksDao {
    fun readTasks(): List<PendingDownload>
    fun writeTasks(tasks: List<PendingDownload>)
    fun writeTask(task: PendingDownload)
    fun addTask(task: PendingDownload)
    fun removeTask(taskId: Int)
    fun removeTaskUrl(url: String)
}
