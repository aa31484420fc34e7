// Stand-in for QSVideoPlayer's DemoQSVideoView (org.song.videoplayer), which is not to be had
// here: the same calls on Android's own VideoView, with Android's MediaController as its controls.
package org.song.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class DemoQSVideoView extends VideoView {

    public DemoQSVideoView(Context context) {
        super(context);
    }

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the video up from its url; the user starts it from the controls. */
    public void setUp(String url) {
        setMediaController(new MediaController(getContext()));
        setVideoPath(url);
    }

    /** Stops the video and releases the player. */
    public void release() {
        stopPlayback();
    }
}
