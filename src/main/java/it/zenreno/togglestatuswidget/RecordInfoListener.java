/*
 * Forwards MediaRecorder info events, such as limit notices, with the stored service, context and
 * raw codes, to the audio recording service for kind 0 and to the screen recording service for any
 * other kind.
 */
package it.zenreno.togglestatuswidget;

import android.app.Service;
import android.content.Context;
import android.media.MediaRecorder;

public final class RecordInfoListener implements MediaRecorder.OnInfoListener {
    public final Context context;
    public final int kind;
    /**
     * Cast only when info arrives, so a service type that does not match the kind fails then with
     * ClassCastException rather than at construction.
     */
    public final Service service;

    public RecordInfoListener(Service service, Context context, int kind) {
        this.kind = kind;
        this.service = service;
        this.context = context;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (this.kind) {
            case 0:
                WidgetRecordAudioService.onRecorderInfo((WidgetRecordAudioService) this.service, this.context, mediaRecorder, what, extra);
                return;
            default:
                WidgetRecordScreenService.onRecorderInfo((WidgetRecordScreenService) this.service, this.context, mediaRecorder, what, extra);
                return;
        }
    }
}
