/*
 * Forwards MediaRecorder error callbacks, with the stored service and context and the raw what and
 * extra codes, to the audio recording service for kind 0 and to the screen recording service
 * otherwise.
 */
package it.zenreno.togglestatuswidget;

import android.app.Service;
import android.content.Context;
import android.media.MediaRecorder;

public final class RecordErrorListener implements MediaRecorder.OnErrorListener {
    public final Context context;
    public final int kind;
    /**
     * Held as the base Service type and cast only when an error arrives; it must be a
     * WidgetRecordAudioService for kind 0 and a WidgetRecordScreenService for other kinds, or the
     * cast throws.
     */
    public final Service service;

    public RecordErrorListener(Service service, Context context, int kind) {
        this.kind = kind;
        this.service = service;
        this.context = context;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        switch (this.kind) {
            case 0:
                WidgetRecordAudioService.onRecorderError((WidgetRecordAudioService) this.service, this.context, mediaRecorder, what, extra);
                return;
            default:
                WidgetRecordScreenService.onRecorderError((WidgetRecordScreenService) this.service, this.context, mediaRecorder, what, extra);
                return;
        }
    }
}
