/*
 * Decides investigation row changes by equals; merging keeps the new row, dropping the old one.
 */
@file:JvmName("DbInvestigationDaoKt")

package no.calnovan.pro.data.db.dao

import no.calnovan.pro.data.db.entity.DbInvestigation

internal val investigationsContentComparator = { old: DbInvestigation, new: DbInvestigation ->
    old == new
}

internal val investigationsMerger = { _: DbInvestigation, new: DbInvestigation ->
    new
}
