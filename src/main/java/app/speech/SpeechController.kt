/*
 * Runs Android speech recognition for a Flutter plugin. checkPermissions asks for microphone
 * access and suspends until onRequestPermissionsResult sets a flag; only then does
 * restartRecognizer build a fresh recognizer from buildRecognizerIntent. The listener callbacks
 * send text, status markers and sound levels to the two event streams. Both onResults and onError
 * call restartRecognizer again, so listening continues until active is cleared or detached is set.
 * Callers must first call setActivity and setupChannels: with no activity, permission checks
 * return false, and with no streams, events are dropped.
 */
package app.speech

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * Keeps one SpeechRecognizer listening in a loop while active: every result and every error
 * creates a new one. RMS levels go to soundDetectorStream, and recognized text and status markers
 * go to speechToTextStream.
 */
class SpeechController(
    private val context: Context
) : RecognitionListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Used only by setBeepVolume to change stream volumes.
     */
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var activity: Activity? = null
    private var recognizer: SpeechRecognizer? = null
    private var soundDetectorStream: EventStreamHandler? = null
    private var speechToTextStream: EventStreamHandler? = null

    /**
     * Set only by dispose and never cleared, so after dispose restartRecognizer can only destroy a
     * recognizer, never create one.
     */
    private var detached = false
    /**
     * Checked by restartRecognizer, so a result or error that arrives after setInactive does not
     * start a new session.
     */
    private var active = false
    /**
     * Read only when an intent is built, so a change takes effect at the next restart.
     */
    private var offlineMode = false
    /**
     * Hands the permission result from onRequestPermissionsResult to the wait loop in
     * checkPermissions.
     */
    private var permissionResultReceived = false

    /**
     * Changes nothing unless the app holds notification policy access. For example,
     * onBeginningOfSpeech passes 0 to mute both streams.
     */
    private fun adjustNotificationVolume(volume: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.isNotificationPolicyAccessGranted)
            setBeepVolume(volume)
    }

    /**
     * Both streams get the same index. An exception is logged and swallowed, and if the music call
     * throws, the system stream is left unchanged.
     */
    private fun setBeepVolume(volume: Int) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND)
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, AudioManager.FLAG_PLAY_SOUND)
        } catch (ex: Exception) {
            Log.e("changeBeepSoundInternal", "volume: $volume", ex)
        }
    }

    /**
     * Always destroys the current recognizer first, so at most one instance exists. A new one is
     * created only while not detached and active, and this check is what ends the listening loop.
     */
    private fun restartRecognizer() {
        Log.i("SpeechRecognizer", "createRestart: ${Locale.getDefault()} Detached: $detached Active: $active")
        destroyRecognizer()
        if (!detached && active) {
            // The listener is set before startListening, so this session's callbacks reach this
            // controller.
            recognizer = SpeechRecognizer.createSpeechRecognizer(context).apply {
                setRecognitionListener(this@SpeechController)
                startListening(buildRecognizerIntent())
            }
        }
    }

    private fun destroyRecognizer() {
        recognizer?.destroy()
        recognizer = null
    }

    /**
     * Online mode sets a fixed language tag and asks for that preference only. Offline mode leaves
     * out the language extras and sets EXTRA_PREFER_OFFLINE instead. Both modes ask for partial
     * results and at most one result.
     */
    private fun buildRecognizerIntent(): Intent {
        return Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            if (!offlineMode) {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt_BR")
                putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true)
            }
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            if (offlineMode) putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            putExtra("calling_package", context.packageName)
        }
    }

    /**
     * Handles only request code 5842 when RECORD_AUDIO is the first permission, and returns false
     * for anything else. A denial is reported as a PERMISSION error on both streams. The code is
     * PERMISSION_DENIED_NEVER_ASK when no rationale should be shown, otherwise DENIED.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (requestCode == 5842 && permissions.firstOrNull() == Manifest.permission.RECORD_AUDIO) {
            // Set before the grant check, so the wait in checkPermissions ends on both grant and
            // denial.
            permissionResultReceived = true
            return if (grantResults.firstOrNull() == PERMISSION_GRANTED) {
                Log.i("onRequestPermis","PERMISSION_GRANTED")
                true
            } else {
                // With no activity, no error is sent, but the result is still marked handled.
                activity?.let {
                    val errorCode: String
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.RECORD_AUDIO)) {
                        errorCode = "PERMISSION_DENIED_NEVER_ASK"
                        Log.i("onRequestPermis","PERMISSION_DENIED_NEVER_ASK : $soundDetectorStream")
                        Log.i("onRequestPermis","PERMISSION_DENIED_NEVER_ASK : $speechToTextStream")
                    } else {
                        errorCode = "DENIED"
                    }
                    soundDetectorStream?.sendError("PERMISSION", errorCode)
                    speechToTextStream?.sendError("PERMISSION", errorCode)
                }
                true
            }
        }
        return false
    }

    /**
     * Returns the current RECORD_AUDIO state. If access is not granted, it requests it with the
     * code that onRequestPermissionsResult matches, waits, and then reads the permission again.
     * With no activity, every check yields null, so the result is false.
     */
    suspend fun checkPermissions() : Boolean {
        val resultCode = activity?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) }
        val isPermissionGranted = resultCode == PERMISSION_GRANTED

        if (!isPermissionGranted) {
            // Cleared first, so a result from an earlier request cannot end this wait at once.
            permissionResultReceived = false
            activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.RECORD_AUDIO), 5842) }

            // Espera o resultado da permissão, verificando a cada segundo
            for (i in 0 until 1000) {
                // With no result, the loop gives up after 1000 waits of 1000 ms, about 16.7
                // minutes.
                if (permissionResultReceived) break
                delay(1000)
            }

            return activity?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) } == PERMISSION_GRANTED
        } else {
            return activity?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) } == PERMISSION_GRANTED
        }
    }

    /**
     * Sets active before the permission check, so restartRecognizer, which runs only on a grant,
     * will create a recognizer.
     */
    suspend fun setActive() {
        Log.i("onStart", "setActive")
        active = true
        requestPermissionsAndInitListeners()
    }

    /**
     * Clearing active first matters: destroying ends only the current session, and any later
     * restart sees active false and creates nothing.
     */
    fun setInactive() {
        Log.i("onStop", "setInactive")
        active = false
        stopRecognizer()
    }

    /**
     * On denial, no recognizer is created; the denial reaches Flutter through the stream errors.
     */
    suspend fun requestPermissionsAndInitListeners() {
        if(checkPermissions()) {
            restartRecognizer()
        }
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setOfflineMode(offlineMode: Boolean) {
        this.offlineMode = offlineMode
    }

    /**
     * Each call replaces both handlers with new ones listening on this messenger.
     */
    fun setupChannels(messenger: BinaryMessenger) {
        soundDetectorStream = SoundDetectorStream().apply {
            startListener(messenger)
        }
        speechToTextStream = SpeechToTextStream().apply {
            startListener(messenger)
        }
    }

    fun stopRecognizer() {
        destroyRecognizer()
    }

    /**
     * detached is set before stopping, so no later callback can restart recognition.
     */
    fun dispose() {
        detached = true
        stopRecognizer()
        soundDetectorStream?.stopListener()
        speechToTextStream?.stopListener()
    }

    override fun onBeginningOfSpeech() {
        speechToTextStream?.sendEvent("INT_ESCUTANDO")
        adjustNotificationVolume(0)
    }
    /**
     * ByteArray.toString logs the array's identity, not its contents.
     */
    override fun onBufferReceived(buffer: ByteArray?) { Log.i("onBufferReceived", buffer.toString()) }
    override fun onEndOfSpeech() { speechToTextStream?.sendEvent("INT_AGUARDANDO") }
    /**
     * The error code is ignored: every error mutes the streams and restarts, so listening resumes
     * unless inactive or detached.
     */
    override fun onError(error: Int) {
        adjustNotificationVolume(0)
        restartRecognizer()
    }
    override fun onEvent(eventType: Int, params: Bundle?) { Log.i("onEvent", params.toString()) }
    /**
     * Partial text shares the stream with the status markers, so receivers tell them apart by
     * value; empty strings are skipped.
     */
    override fun onPartialResults(r: Bundle?) {
        r?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.forEach { value ->
            if (!value.isNullOrEmpty()) {
                speechToTextStream?.sendEvent(value)
                Log.i("onPartialResults", "Valor: $value")
            }
        }
    }
    override fun onReadyForSpeech(params: Bundle?) {
        Log.i("onReadyForSpeech", params.toString())

        speechToTextStream?.sendEvent("INT_PRONTO")
    }
    /**
     * Sends each nonempty final string, then restarts. When the list is nonempty, the volume is
     * set to 3 and then straight back to 0 before the restart.
     */
    override fun onResults(r: Bundle?) {
        adjustNotificationVolume(0)

        val foundResults  = r?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        foundResults?.forEach { value ->
            if (!value.isNullOrEmpty()) {
                Log.i("onResults", "Result: $value")
                speechToTextStream?.sendEvent(value)
            }
        }
        if (!foundResults.isNullOrEmpty()) {
            adjustNotificationVolume(3)
        }
        adjustNotificationVolume(0)
        restartRecognizer()
    }
    /**
     * Sends the raw dB value on each callback, with no throttling.
     */
    override fun onRmsChanged(rmsdB: Float) { soundDetectorStream?.sendEvent(rmsdB) }
}
