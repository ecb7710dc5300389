/*
 * Builds a lambda that emits every value of a callbackFlow built from AppsByTeamCallbackFlow, with
 * each value handled latest-wins by FlatMapLatestAppsByTeam, both for this data source and team.
 */
package co.veltador.appformulago.data.source.remote

import co.veltador.appformulago.domain.models.App
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

fun appsByTeamUserTransform(
    dataSource: FirebaseAppDataSource,
    teamId: String
): suspend FlowCollector<List<App>>.(FirebaseUser?) -> Unit =
    {
        emitAll(callbackFlow(AppsByTeamCallbackFlow(dataSource, teamId)).transformLatest(FlatMapLatestAppsByTeam(dataSource, teamId)))
    }
