/*
 * Dagger module that supplies AppHookProvider wherever an AppHookRepository is injected.
 */
package co.veltador.geofencing

import co.veltador.geofencing.provider.AppHookProvider
import co.veltador.geofencing.repository.AppHookRepository
import dagger.Binds
import dagger.Module

@Module
interface GeofencingModule {
    @Binds
    fun provideHookRepository(appHookProvider: AppHookProvider): AppHookRepository
}
