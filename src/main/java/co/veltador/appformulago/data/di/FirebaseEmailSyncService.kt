/*
 * Qualifier that selects the email-sync binding of SyncService.
 */
package co.veltador.appformulago.data.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FirebaseEmailSyncService
