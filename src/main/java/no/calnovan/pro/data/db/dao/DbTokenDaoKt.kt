/*
 * Token rows count as changed when equals fails; merging returns the new row.
 */
@file:JvmName("DbTokenDaoKt")

package no.calnovan.pro.data.db.dao

import no.calnovan.pro.data.db.entity.DbToken

internal val tokensContentComparator = { old: DbToken, new: DbToken ->
    old == new
}

internal val tokensMerger = { _: DbToken, new: DbToken ->
    new
}
