package co.veltador.appformulago.presentation.home

/**
 * Return apps in the provided list that are in the pinned id set.
 *
 * @param apps Full app list (may be null).
 * @param pinnedIds Pinned app ids.
 */
fun filterPinnedApps(apps: List<AppItem>?, pinnedIds: Set<String>): List<AppItem> {
    // Null input yields an empty list, unlike filterUnpinnedApps, which returns null.
    return if (apps == null) {
        emptyList()
    } else {
        apps.filter { pinnedIds.contains(it.id) }
    }
}
