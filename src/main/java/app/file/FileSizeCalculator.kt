/*
 * Recursively sums file lengths in bytes under a directory; a missing path gives 0.
 */
package app.file

import java.io.File

object FileSizeCalculator {

    fun calculateSize(dir: File): Long {
        var size = 0L
        if (dir.exists()) {
            // listFiles returns null for a plain file or on an I/O error, so those cases also add
            // nothing.
            dir.listFiles()?.forEach { file ->
                size += if (file.isDirectory) {
                    this.calculateSize(file)
                } else {
                    file.length()
                }
            }
        }

        return size
    }
}
