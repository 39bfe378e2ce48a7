/*
 * Binds the shared EventStreamHandler behavior to the channel named flit/sound_detector_stream.
 */
package app.speech;

public final class SoundDetectorStream extends EventStreamHandler {
    private final String channelName = "flit/sound_detector_stream";

    @Override
    public String getChannelName() {
        return channelName;
    }
}
