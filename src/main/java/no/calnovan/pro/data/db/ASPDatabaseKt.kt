/*
 * Name and schema version constants for the Room database.
 */
@file:JvmName("ASPDatabaseKt")

package no.calnovan.pro.data.db

const val APPSENSPRO_DATABASE_NAME = "appsenspro-database"
const val APPSENSPRO_DATABASE_VERSION = 6
