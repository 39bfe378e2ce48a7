/*
 * Binds the shared EventStreamHandler behavior to the channel named flit/speech_to_text_stream.
 */
package app.speech;

public final class SpeechToTextStream extends EventStreamHandler {
    private final String channelName = "flit/speech_to_text_stream";

    @Override
    public String getChannelName() {
        return channelName;
    }
}
