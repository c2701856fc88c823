package no.calnovan.pro.data.db.dao

import no.calnovan.pro.data.db.entity.DbEntity

/**
 * Compares two collections and gives the list items that has to be inserted, deleted, and updated.
 */
class ItemsChangeSet<T : DbEntity>(
    oldItems: List<T>,
    newItems: List<T>,
    contentComparator: (old: T, new: T) -> Boolean,
    contentMerger: (old: T, new: T) -> T
) {
    /**
     * New elements not already present into the database.
     */
    var insertItems: List<T>

    /**
     * Old items that is not present in the newly fetched list will be removed from the database.
     */
    var deleteItems: List<T>

    /**
     * Items that needs update.
     */
    var updateItems: List<T>

    /**
     * Items are matched by id only. Example: old ids A, B, C and new ids B, C, D with B changed
     * give insert D, delete A, update merged B. C is left out.
     */
    init {
        insertItems = getInsertItems(oldItems, newItems)

        deleteItems = getDeleteItems(oldItems, newItems)

        updateItems = getUpdateItems(oldItems, newItems, contentComparator, contentMerger)
    }

    /**
     * Gets new items that have not already been inserted.
     */
    private fun getInsertItems(oldItems: List<T>, newItems: List<T>): List<T> {
        val oldItemIds = oldItems.map { it.id }
        return newItems.filter { newItem ->
            !oldItemIds.contains(newItem.id)
        }
    }

    /**
     * Gets old items that has to be deleted.
     */
    private fun getDeleteItems(oldItems: List<T>, newItems: List<T>): List<T> {
        val newItemIds = newItems.map { it.id }
        return oldItems.filter { oldItem ->
            !newItemIds.contains(oldItem.id)
        }
    }

    /**
     * Gets items that needs update (only when they have changed).
     */
    private fun getUpdateItems(oldItems: List<T>, newItems: List<T>, contentComparator: (old: T, new: T) -> Boolean, contentMerger: (old: T, new: T) -> T): List<T> {
        // * Find old items that needs update
        val oldItemIds = oldItems.map { it.id }
        val newItemIds = newItems.map { it.id }
        // Holds every new item whose id is already stored, changed or not. The comparison below
        // picks out the changed ones.
        val matchingNewItems = newItems.filter { newItem ->
            oldItemIds.contains(newItem.id)
        }
        val matchingOldItems = oldItems.filter { oldItem ->
            newItemIds.contains(oldItem.id)
        }
        // With duplicate ids, the last old item wins.
        val oldItemsMap = matchingOldItems.associateBy { it.id }

        val oldItemsNeedsUpdate = mutableListOf<T>()
        // Results are the merger's output, not the raw new items.
        matchingNewItems.forEach { newItem ->
            oldItemsMap[newItem.id]?.let { oldItem ->
                if (!contentComparator(oldItem, newItem)) {
                    // This item has changed
                    oldItemsNeedsUpdate += contentMerger(oldItem, newItem)
                }
            }
        }

        return oldItemsNeedsUpdate
    }

    private fun logDbEntities(prefix: String, dbEntities: List<T>) {
    }

    fun log(collectionName: String) {
    }
}
