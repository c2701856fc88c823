/*
 * Mutable holder for one output file, its buffered stream, two identifiers, a byte count and time
 * range.
 */
package no.calnovan.pro.service

import java.io.BufferedOutputStream
import java.io.File

class MutableRrFile {
    /**
     * Reading any lateinit field before it is assigned throws.
     */
    lateinit var rrFile: File
    lateinit var rrFileOutputStream: BufferedOutputStream
    lateinit var patientId: String
    lateinit var investigationId: String
    var writtenBytes: Int = 0
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
}
