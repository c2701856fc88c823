package no.calnovan.pro.data.repository

/**
 * Directory name for reports, private to this file.
 */
private const val DIR_NAME_REPORTS = "reports"
