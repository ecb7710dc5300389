package co.veltador.appformulago.presentation

/**
 * Describe the biometric sensor status
 */
enum class BiometricAuthStatus {

    /**
     * Biometric Sensor is available
     */
    Available,

    /**
     * Biometric Sensor is not available
     */
    NotAvailable,

    /**
     * User did not enroll so Biometric can not work
     */
    NoneEnrolled
}
