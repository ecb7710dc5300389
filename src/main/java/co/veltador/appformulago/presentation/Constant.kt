package co.veltador.appformulago.presentation

/**
 * Compile-time constant, so branches guarded by it are fixed at build time, not at runtime.
 */
const val BIOMETRIC_FEATURE_ENABLED = true

/**
 * Define the limit time that the user is blocked, in milliseconds
 */
const val LIMIT_LOCKED_TIMEOUT_MILLISECONDS = 30_000L
/**
 * Bundle directory
 */
internal const val DESCRIPTOR_FOLDER = "Descriptor"
internal const val PREFIX_BUNDLE_FOLDER_SAVE = "FormulaBundle"

/**
 * Describe the shortcut feature enabled or not
 */
const val SHORTCUT_ENABLED = true

/**
 * The last time the notification permission was requested
 */
const val LAST_TIME_REQUEST_NOTIFICATION_PERMISSION = "last_time_request_notification_permission"

const val SHOULD_REQUEST_NOTIFICATION_PERMISSION = "should_request_notification_permission"

/**
 * Kept separate from APP_LOGO_RESOLUTION so each logo size can change on its own.
 */
const val TEAM_LOGO_RESOLUTION = 200

const val APP_LOGO_RESOLUTION = 200
