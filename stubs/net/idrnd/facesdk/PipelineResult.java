// Stand-in for the face SDK's pipeline result (the SDK is not served here); the stand-in never makes one.
package net.idrnd.facesdk;

public interface PipelineResult {
    LivenessResult getLivenessResult();

    QualityResult getQualityResult();

    interface LivenessResult {
        float getScore();

        float getProbability();
    }

    interface QualityResult {
        float getScore();
    }
}
