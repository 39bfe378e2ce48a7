/*
 * Base for a named Flutter event channel that sends values and errors to a Dart listener, and
 * holds back one error raised while no listener is attached. startListener registers a new
 * EventChannel under the subclass's channel name, with this object as its handler. onListen and
 * onCancel then set and clear the sink that sendEvent and sendError write to. An error sent with
 * no sink is kept in pendingError and delivered on the next onListen; a later error replaces it.
 * stopListener detaches the handler and drops the sink, so later output is discarded until
 * startListener runs again.
 */
package app.speech;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.Objects;

public abstract class EventStreamHandler implements EventChannel.StreamHandler {
    private EventChannel channel;
    private EventChannel.EventSink eventSink;
    /**
     * Holds at most one undelivered error; each sendError overwrites it, and onListen and
     * startListener clear it.
     */
    private ErrorInfo pendingError;

    public abstract String getChannelName();

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        Log.i("PluginspeechPlugin", getChannelName() + " onListen");
        this.eventSink = eventSink;
        // Deliver an error that was raised before a listener attached.
        ErrorInfo error = this.pendingError;
        if (eventSink != null && error != null) {
            eventSink.error(error.getCode(), error.getMessage(), null);
        }

        this.pendingError = null;
    }

    @Override
    public void onCancel(Object arguments) {
        Log.i("PluginspeechPlugin", getChannelName() + " onCancel");
        this.eventSink = null;
    }

    /**
     * A value sent while no listener is attached is dropped, not queued, unlike an error.
     */
    public final void sendEvent(Object value) {
        Objects.requireNonNull(value, "value");
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.success(value);
        }

    }

    public final void sendError(String code, String message) {
        Objects.requireNonNull(code, "code");
        Objects.requireNonNull(message, "message");
        // Stored before the sink check so the error survives when no listener exists yet.
        this.pendingError = new ErrorInfo(code, message);
        Log.i("PluginspeechPlugin", getChannelName() + " sinkAddError: " + message);
        EventChannel.EventSink sink = this.eventSink;
        if (sink != null) {
            sink.error(code, message, null);
        }

        // The error stays pending only while no listener is attached.
        if (this.eventSink != null) {
            this.pendingError = null;
        }

        Log.e("ContentValues", getChannelName() + " - sinkAddError: " + this.eventSink + " - " + pendingError);
    }

    public final void startListener(BinaryMessenger messenger) {
        Objects.requireNonNull(messenger, "messenger");
        Log.i("PluginspeechPlugin", getChannelName() + " startListener");
        this.pendingError = null;
        // If startListener is called again without stopListener, the old channel is unregistered
        // before it is replaced.
        if (this.channel != null) {
            Log.wtf("ContentValues", "Setting a method call handler before the last was disposed.");
            this.stopListener();
        }

        this.channel = new EventChannel(messenger, getChannelName());
        this.channel.setStreamHandler(this);
    }

    public final void stopListener() {
        Log.i("PluginspeechPlugin", getChannelName() + " stopListener");
        this.eventSink = null;
        EventChannel currentChannel = this.channel;
        if (currentChannel != null) {
            currentChannel.setStreamHandler(null);
        }

        this.channel = null;
    }
}
