/*
 * Binds each domain-layer interface for repositories, data sources and services to one concrete
 * class, so any class that injects the interface receives that class. Each function is abstract
 * and only names a pairing: Dagger creates the parameter's type itself and hands it out as the
 * return type. The two SyncService bindings share one type and are kept apart only by qualifiers,
 * so a consumer must carry the matching qualifier to get either one. Despite the provide prefix,
 * no function here builds an object.
 */
package co.veltador.appformulago.data.di

import co.veltador.appformulago.data.repository.AppBundleRepositoryImpl
import co.veltador.appformulago.data.repository.AppDescriptorRepositoryImpl
import co.veltador.appformulago.data.repository.AppRepositoryImpl
import co.veltador.appformulago.data.repository.AuthRepositoryImpl
import co.veltador.appformulago.data.repository.BundleMetaDataRepositoryImpl
import co.veltador.appformulago.data.repository.TeamRepositoryImpl
import co.veltador.appformulago.data.service.FirebaseMessagePushTokenService
import co.veltador.appformulago.data.service.FirebaseSyncDescriptorService
import co.veltador.appformulago.data.service.FirebaseSyncEmailService
import co.veltador.appformulago.data.source.BundleMetadataDataSource
import co.veltador.appformulago.data.source.GoBundleDataSource
import co.veltador.appformulago.data.source.local.LocalBundleMetadataSource
import co.veltador.appformulago.data.source.pref.PrefPermissionConfigDataSource
import co.veltador.appformulago.data.source.remote.FirebaseAppDataSource
import co.veltador.appformulago.data.source.remote.FirebaseAuthDataSource
import co.veltador.appformulago.data.source.remote.FirebaseTeamDataSource
import co.veltador.appformulago.data.source.remote.appbundle.GoBundleRemoteDataSource
import co.veltador.appformulago.data.source.remote.descriptor.DescriptorRemoteDataSource
import co.veltador.appformulago.domain.PushTokenService
import co.veltador.appformulago.domain.SyncService
import co.veltador.appformulago.domain.repository.AppBundleRepository
import co.veltador.appformulago.domain.repository.AppRepository
import co.veltador.appformulago.domain.repository.AuthRepository
import co.veltador.appformulago.domain.repository.BundleMetaDataRepository
import co.veltador.appformulago.domain.repository.DescriptorRepository
import co.veltador.appformulago.domain.repository.TeamRepository
import co.veltador.appformulago.domain.source.AppDataSource
import co.veltador.appformulago.domain.source.AuthDataSource
import co.veltador.appformulago.domain.source.GoDescriptorDataSource
import co.veltador.appformulago.domain.source.PermissionConfigDataSource
import co.veltador.appformulago.domain.source.TeamDataSource

import dagger.Binds
import dagger.Module

@Module
abstract class DataModule {

    @Binds
    abstract fun provideAuthRemoteDataSource(firebaseAuthDataSource: FirebaseAuthDataSource): AuthDataSource

    @Binds
    abstract fun provideAuthRepository(authRepositoryImpl: AuthRepositoryImpl): AuthRepository

    @Binds
    abstract fun provideFirebaseTeamRepository(teamRepositoryImpl: TeamRepositoryImpl): TeamRepository

    @Binds
    abstract fun provideTeamRemoteDataSource(firebaseTeamDataSource: FirebaseTeamDataSource): TeamDataSource

    @Binds
    abstract fun provideFirebaseAppRepository(appRepositoryImpl: AppRepositoryImpl): AppRepository

    @Binds
    abstract fun provideAppRemoteDataSource(firebaseAppDataSource: FirebaseAppDataSource): AppDataSource

    @Binds
    abstract fun provideAppBundleRepository(appBundleRepositoryImpl: AppBundleRepositoryImpl): AppBundleRepository

    @Binds
    abstract fun provideGoBundleDataSource(goBundleRemoteDataSource: GoBundleRemoteDataSource): GoBundleDataSource

    @Binds
    abstract fun provideDescriptorRepository(descriptorRepositoryImpl: AppDescriptorRepositoryImpl): DescriptorRepository

    @Binds
    abstract fun provideDescriptorRemoteDataSource(descriptorRemoteDataSource: DescriptorRemoteDataSource): GoDescriptorDataSource

    /**
     * Without this qualifier, this binding and the email one below would both claim SyncService,
     * and Dagger would report a duplicate binding.
     */
    @FirebaseDescriptorSyncService
    @Binds
    abstract fun provideDescriptorSyncService(firebaseSyncDescriptorService: FirebaseSyncDescriptorService): SyncService

    @FirebaseEmailSyncService
    @Binds
    abstract fun provideEmailSyncService(firebaseSyncEmailService: FirebaseSyncEmailService): SyncService

    /**
     * PushTokenService has only this one binding, so it needs no qualifier.
     */
    @Binds
    abstract fun providePushTokenService(firebaseMessagePushTokenService: FirebaseMessagePushTokenService): PushTokenService

    @Binds
    abstract fun provideBundleMetadataRepository(bundleMetadataRepositoryImpl: BundleMetaDataRepositoryImpl): BundleMetaDataRepository

    /**
     * Bundle metadata is read from a local source, while the auth, team and app sources bound
     * above are Firebase-backed remote classes.
     */
    @Binds
    abstract fun provideLocalBundleMetaDataDataSource(localBundleMetadataSource: LocalBundleMetadataSource): BundleMetadataDataSource

    /**
     * Permission config is bound to a preferences-backed source.
     */
    @Binds
    abstract fun providePrefPermissionConfigDataSource(prefPermissionConfigDataSource: PrefPermissionConfigDataSource): PermissionConfigDataSource
}
