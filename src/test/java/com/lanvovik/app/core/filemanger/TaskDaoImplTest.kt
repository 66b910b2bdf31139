/*
 * Checks that TaskDaoImpl keeps pending downloads in tasks.json in the app's files directory.
 * Entries from addTask and writeTask read back in call order, removal goes by URL, and a file that
 * does not parse reads as empty and is replaced on the next add.
 */
package com.lanvovik.app.core.filemanger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lanvovik.app.model.PendingDownload
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class TaskDaoImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dao = TaskDaoImpl(context)

    @Test
    fun pendingDownloadIsWrittenToTasksJsonAndRemovedByUrl() {
        dao.addTask(PendingDownload(1, "first", "http://127.0.0.1/a.mp4"))
        dao.writeTask(PendingDownload(2, "second", "http://127.0.0.1/b.mp4"))
        // The expected order 1, 2 pins that both write paths append to one list in call order.
        assertEquals(listOf(1, 2), dao.readTasks().map { it.id })
        assertEquals(true, File(context.filesDir, "tasks.json").readText().contains("b.mp4"))

        dao.removeTaskUrl("http://127.0.0.1/a.mp4")
        // Whole objects are compared, not just ids, so the surviving entry must keep its name and
        // URL through the file round trip.
        assertEquals(listOf(PendingDownload(2, "second", "http://127.0.0.1/b.mp4")), dao.readTasks())
    }

    @Test
    fun unparsableFileReadsAsEmptyAndIsReplacedOnNextWrite() {
        // Text that is not valid JSON, so readTasks must give an empty list instead of throwing.
        File(context.filesDir, "tasks.json").writeText("{not json")
        assertEquals(emptyList<PendingDownload>(), dao.readTasks())
        dao.addTask(PendingDownload(3, "third", "u"))
        assertEquals(listOf(3), dao.readTasks().map { it.id })
    }
}
