/*
 * Common contract that gives every stored row one string id.
 */
package no.calnovan.pro.data.db.entity

interface DbEntity {
    val id: String
}
