package no.calnovan.pro.ui.main.test.setup

/**
 * Private to this file, so only code here reads it.
 */
private const val CONNECTION_TIMEOUT = 60
