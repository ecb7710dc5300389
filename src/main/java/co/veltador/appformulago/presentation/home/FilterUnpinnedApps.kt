package co.veltador.appformulago.presentation.home

/**
 * Return apps in the provided list that are not in the pinned id set.
 *
 * @param apps Full app list (may be null).
 * @param pinnedIds Pinned app ids.
 */
fun filterUnpinnedApps(apps: List<AppItem>?, pinnedIds: Set<String>): List<AppItem>? {
    // Null input stays null, whereas filterPinnedApps returns an empty list.
    return if (apps == null) {
        null
    } else {
        apps.filterNot { pinnedIds.contains(it.id) }
    }
}
