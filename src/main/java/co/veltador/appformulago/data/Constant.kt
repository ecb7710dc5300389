/*
 * Holds string constants used as collection names, preference keys, an app type value, a date
 * pattern and an extra key.
 */
package co.veltador.appformulago.data

const val APP_REF = "apps"
const val GROUP_REF = "groups"
const val USER_REF = "users"
const val TEAM_REF = "teams"
const val APP_USER_PREF = "appUsers"
const val PUSH_TOKEN_REF = "pushTokens"

const val INTERNAL_APP_TYPE = "internal"

const val SHOULD_SHOW_REQUEST_FINE_LOCATION_PREF = "should_show_request_fine_location_pref"
const val SHOULD_SHOW_REQUEST_BACKGROUND_LOCATION_PREF = "should_show_request_background_location_pref"

/**
 * The 'Z' is a quoted literal, so a formatter using this pattern must be set to UTC for the suffix
 * to be correct.
 */
const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

const val BIOMETRIC_ENABLED = "biometric_enabled"


const val EXTRA_DATA_HOOK_GEO_FENCING = "extraBundleHook"
