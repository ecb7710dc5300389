/*
 * Provides app descriptors in three ways: a fetch that needs the bundle version kept by the bundle
 * hash DAO, reads of the locally stored descriptor row (once or as a live stream), and a save that
 * writes a new entity. Both read paths convert the row into LocalDescriptor with the same field
 * mapping, so a change to one mapping should be copied to the other.
 */
package co.veltador.appformulago.data.repository

import co.veltador.appformulago.data.source.local.db.BundleHashDao
import co.veltador.appformulago.data.source.local.db.DescriptorDao
import co.veltador.appformulago.data.source.local.db.models.DescriptorEntity
import co.veltador.appformulago.domain.models.AppDescriptor
import co.veltador.appformulago.domain.models.LocalDescriptor
import co.veltador.appformulago.domain.repository.DescriptorRepository
import co.veltador.appformulago.domain.source.GoDescriptorDataSource

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

class AppDescriptorRepositoryImpl @Inject constructor(
    private val goDescriptorDataSource: GoDescriptorDataSource,
    private val bundleHashDao: BundleHashDao,
    private val descriptorDao: DescriptorDao,
) : DescriptorRepository {
    override suspend fun getAppDescriptor(appId: String): AppDescriptor? {
        // With no current bundle version stored, this returns null without calling the descriptor
        // data source at all.
        val bundleVersion = bundleHashDao.getCurrentBundleVersion() ?: return null
        return goDescriptorDataSource.getDescriptor(
            appId,
            bundleVersion
        )
    }

    override suspend fun getLocalDescriptor(appId: String): LocalDescriptor? {
        // The appId in the result comes from the argument, not the row, and the row's timestamps
        // are not carried over.
        return descriptorDao.getDescriptorByApp(appId)?.let {
            LocalDescriptor(
                id = it.id,
                content = it.content,
                appId = appId,
                bundleVersion = it.bundleVersion
            )
        }
    }

    override fun getLocalDescriptorAsStream(appId: String): Flow<LocalDescriptor?> {
        // mapLatest cancels an unfinished mapping when the DAO emits again; a null emission,
        // meaning no row for the app, passes through as null.
        return descriptorDao.getDescriptorByAppAsFlow(appId).mapLatest {
            if (it != null) {
                LocalDescriptor(
                    id = it.id,
                    content = it.content,
                    appId = appId,
                    bundleVersion = it.bundleVersion
                )
            } else {
                null
            }
        }
    }

    override suspend fun saveLocalDescriptor(
        descriptorId: String,
        content: String,
        appId: String,
        bundleVersion: String,
        createdAt: String,
        lastUpdatedAt: String
    ) {
        // Both timestamps are stored exactly as the caller's strings.
        descriptorDao.saveDescriptor(
            DescriptorEntity(
                id = descriptorId,
                content = content,
                appId = appId,
                bundleVersion = bundleVersion,
                createdAt = createdAt,
                lastUpdatedAt = lastUpdatedAt
            )
        )

    }
}
