/*
 * Lists the calls through which the occurrence screen is told to display an occurrence. It also
 * reports success or failure of cancelling it and of sending an image or a message, and signals
 * that the occurrence is no longer active.
 */
package br.com.branelia.presentation.occurrence.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;

/**
 * Occurrence View Interface
 */
public interface OccurrenceView extends BaseView
{
    void showOccurrence(@NonNull SmartOccurrence occurrence);

    void showCancelOccurrenceSuccess();

    void showCancelOccurrenceError();

    void showSendImageSuccess(@NonNull SmartImage image);

    void showSendImageError();

    void showSendMessageSuccess(@NonNull SmartMessage message);

    void showSendMessageError();

    void showOccurrenceNotActive();
}
