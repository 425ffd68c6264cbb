/*
 * Drives the occurrence screen through the Smash SDK: on each resume it asks for an active
 * occurrence, stores its id and then loads and shows that occurrence. The cancel, message and
 * image actions all send the stored occurrenceId, so they rely on an earlier successful active
 * check; until one succeeds the field is null. Every call reports its result to OccurrenceView
 * through a matching success or error method.
 */
package br.com.branelia.presentation.occurrence.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.occurrence.view.OccurrenceView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.smash.Smash;

public class OccurrencePresenter extends BasePresenter {

    /**
     * Componentes
     */
    private final OccurrenceView view;

    /**
     * Configuracoes
     */
    private String occurrenceId;

    /**
     * Construtor da classe
     *
     * @param view OccurrenceView
     */
    public OccurrencePresenter(@NonNull OccurrenceView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen repeats the check, refreshes the stored
        // id and reloads the occurrence.
        onCheckActiveOccurrence();
    }

    /**
     * Methodo utilizado para checar se existe uma ocorrencia ativa
     */
    public void onCheckActiveOccurrence() {
        Smash.checkActiveOccurrence(new SmartControllerCallback<SmartId>() {
            @Override
            public void success(@NonNull SmartId smartId) {
                // Kept in the field because the cancel, message and image calls reuse it; the same
                // id is then passed on to load the occurrence.
                occurrenceId = smartId.getId();
                onGetOccurrence(occurrenceId);
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                // Every failure of the check, whatever its cause, is shown to the view as no
                // active occurrence.
                view.showOccurrenceNotActive();
            }
        });
    }

    /**
     * Methodo utilizado para obter a ocorrencia
     *
     * @param occurrenceId String
     */
    public void onGetOccurrence(@NonNull final String occurrenceId) {
        // The parameter shadows the field, so the id passed in is the one sent, and calling this
        // directly does not change the stored occurrenceId.
        Smash.getOccurrence(occurrenceId, new SmartControllerCallback<SmartOccurrence>() {
            @Override
            public void success(@NonNull SmartOccurrence occurrence) {
                view.showOccurrence(occurrence);
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.showGenericError();
            }
        });
    }

    /**
     * Methodo utilizado para cancelar uma ocorrencia
     *
     * @param smartCancel SmartCancel
     */
    public void onCancelOccurrence(@NonNull final SmartCancel smartCancel) {
        // Sends the id stored by the last successful active check, not an id given by the caller.
        Smash.cancelOccurrence(occurrenceId, smartCancel, new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean result) {
                view.showCancelOccurrenceSuccess();
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.showCancelOccurrenceError();
            }
        });
    }

    /**
     * Methodo utilizado para enviar uma mensagem
     *
     * @param smartMessage SmartMessage
     */
    public void onSendMessageOccurrence(@NonNull final SmartMessage smartMessage) {
        Smash.sendOccurrenceMessage(occurrenceId, smartMessage, new SmartControllerCallback<SmartMessage>() {
            @Override
            public void success(@NonNull SmartMessage message) {
                // The view receives the message returned by the SDK callback, not the smartMessage
                // passed in.
                view.showSendMessageSuccess(message);
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.showSendMessageError();
            }
        });
    }

    /**
     * Methodo utilizado para enviar uma imagem
     *
     * @param smartImage SmartImage
     */
    public void onSendImageOccurrence(@NonNull final SmartImage smartImage) {
        Smash.sendOccurrenceImage(occurrenceId, smartImage, new SmartControllerCallback<SmartImage>() {
            @Override
            public void success(@NonNull SmartImage image) {
                // The view receives the image returned by the SDK callback, not the smartImage
                // passed in.
                view.showSendImageSuccess(image);
            }

            @Override
            public void failure(@NonNull SmartException exception) {
                view.showSendImageError();
            }
        });
    }

}
