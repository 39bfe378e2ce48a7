package app.speech;

public final class SoundDetectorStream extends EventStreamHandler {
    /**
     * Must match the channel name the Dart side listens on.
     */
    private final String channel2 = "flit/sound_detector_stream";

    @Override
    public String getChannelName() {
        return channel2;
    }
}
