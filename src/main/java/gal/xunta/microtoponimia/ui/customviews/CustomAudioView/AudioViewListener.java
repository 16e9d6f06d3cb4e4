/*
 * Callback contract for audio view playback, flagging, undo and delete events.
 */
package gal.xunta.microtoponimia.ui.customviews.CustomAudioView;

public interface AudioViewListener {
    void onPrepared();

    void onCompletion();

    void onFlagged();

    void onUndo();

    void onDelete();
}
