/*
 * Connects a Flutter method channel named "face_liveness_plugin" to a face liveness pipeline.
 * "init" sets a license key and builds one Pipeline from assets extracted for the attached
 * activity, and "verify" runs that pipeline on image bytes and replies with a status map. The
 * pipeline field is the state both calls share: it stays null until "init" succeeds. Each detach
 * from the activity or the engine closes it and sets it back to null, so "init" must be sent again
 * after a reattach before "verify" can succeed.
 */
package facesdk.liveness;

import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import net.idrnd.facesdk.FaceException;
import net.idrnd.facesdk.Image;
import net.idrnd.facesdk.InitConfig;
import net.idrnd.facesdk.License;
import net.idrnd.facesdk.Pipeline;
import net.idrnd.facesdk.PipelineResult;
import net.idrnd.facesdk.android.AssetsExtractor;

public final class FaceLivenessPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
   private ActivityPluginBinding binding;
   private Pipeline pipeline;
   private MethodChannel channel;

   private void initialize(String key) {
      // Once a pipeline exists, later "init" calls do nothing, so a different key sent afterwards
      // is ignored until a detach clears the pipeline.
      if (this.pipeline != null) {
         return;
      }
      Log.i("Liveness", "inicializar");

      License.setLicense(key);

      // The extractor gets the activity of the current binding, or null when no activity is
      // attached. The directory it returns is the root of the pipeline config path built below.
      String assetsPath = new AssetsExtractor(this.binding != null ? this.binding.getActivity() : null).extractAssets().getPath();
      Log.i("Liveness", "AssetsExtractor end");

      InitConfig config = new InitConfig(assetsPath + "/data/pipelines/pegasus.json");

      try {
         // If construction throws, the field stays null and the exception leaves onMethodCall, so
         // a later "init" tries again from the start.
         this.pipeline = new Pipeline("ConfigurablePipeline", config);
      } finally {
         // The pipeline is built from the config before the config is closed, also when building
         // fails. Only the pipeline is kept.
         config.close();
      }

      Log.i("Liveness", "Config end");
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      Object reply;

      if (!"init".equals(call.method)) {
         if (!"verify".equals(call.method)) {
            result.notImplemented();
            return;
         }

         if (this.pipeline == null) {
            // Without an earlier successful "init", the reply is a map with the INVALID_CONFIG
            // status name and a message, sent as a success rather than as a channel error.
            reply = MapsKt.mapOf(TuplesKt.to("status", FaceException.Status.INVALID_CONFIG.name()), TuplesKt.to("message", "Pipeline not found"));
         } else {
            byte[] imgBytes = call.argument("image");
            if (imgBytes == null) {

               reply = MapsKt.mapOf(TuplesKt.to("status", FaceException.Status.FAILED_TO_READ_IMAGE.name()), TuplesKt.to("message", "Image not found"));
            } else {
               try (Image img = new Image(imgBytes)) {
                  PipelineResult pipelineResult = this.pipeline.checkLiveness(img);
                  // The success reply is sent here and the method returns, so the shared
                  // result.success call at the end is reached only by the other branches, keeping
                  // one reply per call.
                  result.success(MapsKt.mapOf(TuplesKt.to("status", FaceException.Status.OK.name()), TuplesKt.to("score", pipelineResult.getLivenessResult().getScore()), TuplesKt.to("probability", pipelineResult.getLivenessResult().getProbability()), TuplesKt.to("quality", pipelineResult.getQualityResult().getScore())));
                  return;
               } catch (FaceException e) {
                  System.out.println("Fail Exception " + e);

                  reply = MapsKt.mapOf(TuplesKt.to("status", e.getStatus().name()), TuplesKt.to("message", e.getStatus().name() + " - " + e.getMessage()));
               }
            }
         }
      } else {
         String key = call.argument("key");
         if (key == null) {
            // A missing key becomes an empty string, so setLicense never receives null.
            key = "";
         }

         this.initialize(key);
         reply = 1;
      }

      result.success(reply);
   }

   @Override
   public void onAttachedToActivity(ActivityPluginBinding binding) {
      this.binding = binding;
   }

   @Override
   public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
      this.channel.setMethodCallHandler(null);
      if (this.pipeline != null) {
         this.pipeline.close();
      }

      this.pipeline = null;
   }

   @Override
   public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      this.binding = binding;
   }

   @Override
   public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
      this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "face_liveness_plugin");
      this.channel.setMethodCallHandler(this);
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
      // Detaching for a configuration change also drops the pipeline, so after
      // onReattachedToActivityForConfigChanges the Dart side must send "init" again.
      this.binding = null;
      if (this.pipeline != null) {
         this.pipeline.close();
      }

      this.pipeline = null;
   }

   @Override
   public void onDetachedFromActivity() {
      this.binding = null;
      if (this.pipeline != null) {
         this.pipeline.close();
      }

      this.pipeline = null;
   }
}
