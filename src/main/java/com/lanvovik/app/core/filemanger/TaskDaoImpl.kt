/*
 * Keeps pending downloads as one JSON array in tasks.json in the app's internal files directory,
 * using a lenient Gson. Every change reads the whole list through readTasks, edits it in memory,
 * then rewrites the entire file. A missing, blank or unparsable file reads as an empty list.
 */
package com.lanvovik.app.core.filemanger

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.lanvovik.app.model.PendingDownload
import java.io.File
import java.io.FileWriter

class TaskDaoImpl(private val context: Context) : TasksDao {
    private val gson: Gson = GsonBuilder().setLenient().create()

    private val fileName = "tasks.json"

    private fun getFile(): File = File(context.filesDir, fileName)

    override fun readTasks(): List<PendingDownload> {
        val file = getFile()
        // No file yet means no saved tasks.
        if (!file.exists()) return emptyList()

        val jsonString = file.readText().trim()
        if (jsonString.isEmpty()) {
            Log.w("TAG_JSON_EMPTY", "The JSON file is empty.")
            return emptyList()
        }

        // The TypeToken keeps the generic element type, so Gson builds PendingDownload objects.
        val taskListType = object : TypeToken<List<PendingDownload>>() {}.type

        return try {
            gson.fromJson(jsonString, taskListType)
        } catch (e: JsonSyntaxException) {
            Log.e("TAG_JSON_PARSE_ERROR", "Failed to parse JSON: ${e.message}")
            // Unparsable content gives an empty list, so the next add or remove rewrites the file
            // starting from that empty list.
            emptyList()
        }
    }

    override fun writeTasks(tasks: List<PendingDownload>) {
        val jsonString = gson.toJson(tasks)

        // toJson of a list gives an array, even "[]" for an empty one, so clearing the list still
        // rewrites the file.
        if (isValidJson(jsonString)) {
            FileWriter(getFile()).use { it.write(jsonString) }
        } else {
            Log.e("TAG_JSON_WRITE_ERROR", "Attempted to write malformed JSON.")
        }
    }

    override fun writeTask(task: PendingDownload) {
        val tasks = readTasks().toMutableList()

        tasks.add(task)


        if (tasks.isNotEmpty()){
            val jsonString = gson.toJson(tasks)
            FileWriter(getFile()).use { it.write(jsonString) }

        }

    }

    override fun addTask(task: PendingDownload) {
        val tasks = readTasks().toMutableList()
        tasks.add(task)
        writeTasks(tasks)
    }

    override fun removeTask(taskId: Int) {
        val filteredTasks = readTasks().filter { it.id != taskId }
        writeTasks(filteredTasks)
    }

    override fun removeTaskUrl(url: String) {
        val filteredTasks = readTasks().filter { it.url != url }
        writeTasks(filteredTasks)
    }

    private fun isValidJson(json: String?): Boolean {
        return try {
            // Only an array or an object passes; null, empty text or a bare primitive fails.
            if (json.isNullOrEmpty()) return false
            val jsonElement = JsonParser.parseString(json)
            jsonElement.isJsonArray || jsonElement.isJsonObject
        } catch (e: JsonSyntaxException) {
            false
        } catch (e: IllegalStateException) {
            false
        }
    }
}
