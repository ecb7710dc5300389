package co.veltador.appformulago.presentation.home

import co.veltador.appformulago.domain.models.UserProfile

/**
 * Extract the avatar URL from a user profile if available.
 *
 * @param userProfile The user profile (may be null).
 */
fun userAvatarUrl(userProfile: UserProfile?): String? {
    // Null when either the profile or its image URL is null.
    return userProfile?.profileImageURL
}
