/*
 * Qualifier that selects the descriptor-sync binding of SyncService.
 */
package co.veltador.appformulago.data.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class FirebaseDescriptorSyncService
