package com.melvabex.gs.repository.middleware

import app.client.repository.core.middleware.result.VoiceResults
import app.voice.api.GSVoiceRepository
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.mvi.MviProcessor
import i.d0.b.c.rx.SchedulerProvider
import io.reactivex.ObservableTransformer

/**
 * Turns the voice actions that have a voice repository call into results. The voice home page is
 * the repository's voice data mapped by GSVoiceProcessorGetVoiceHomeDataMapper.
 */
class GSVoiceProcessor(
    private val repository: GSVoiceRepository,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Loading first, then Success with the home data, or Failure with the error. A newer action
     * cancels the pending request.
     */
    private val getVoiceHomeDataAction =
        ObservableTransformer<GSVoiceAction.GetVoiceHomeDataAction, VoiceResults.VoiceHome> { actions ->
            actions.switchMap { action ->
                repository.getVoice(GSVoiceAction.GetVoice).toObservable()
                    .map(GSVoiceProcessorGetVoiceHomeDataMapper(action))
                    .ofType(VoiceResults.VoiceHome::class.java)
                    .onErrorReturn { VoiceResults.VoiceHome.Failure(it) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(VoiceResults.VoiceHome.Loading)
            }
        }

    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        connectionsBuilder.connect(GSVoiceAction.GetVoiceHomeDataAction::class.java, getVoiceHomeDataAction)
    }
}
