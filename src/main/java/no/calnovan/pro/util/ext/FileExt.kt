package no.calnovan.pro.util.ext

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

/** Creates this directory and its parents when missing; returns it. */
fun File.ensureDirectoryExists(): File {
    if (!exists()) mkdirs()
    return this
}

/** Deletes everything inside this directory, and the directory itself when [deleteSelf]. */
fun File.deleteAllContent(deleteSelf: Boolean) {
    listFiles()?.forEach { it.deleteRecursively() }
    if (deleteSelf) delete()
}

/** The file's creation time, ISO-8601 in UTC. */
fun File.getCrateTimestamp(): String =
    Files.readAttributes(toPath(), BasicFileAttributes::class.java).creationTime().toString()
