// Stand-in for Leonids' com.plattysoft.leonids.ParticleSystem (not served): a one-shot burst of
// image particles thrown out from a view over the activity's content, then removed.
package com.plattysoft.leonids;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f, maxScale = 1f;
    private float minSpeed = 0f, maxSpeed = 0f;
    private float minRotationSpeed = 0f, maxRotationSpeed = 0f;
    private long fadeOutMillis = 0;
    private Interpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
        return this;
    }

    /** Speeds in dp per millisecond. */
    public ParticleSystem setSpeedRange(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        return this;
    }

    /** Rotation speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        minRotationSpeed = min;
        maxRotationSpeed = max;
        return this;
    }

    public ParticleSystem setFadeOut(long millisBeforeEnd, Interpolator interpolator) {
        fadeOutMillis = millisBeforeEnd;
        fadeOutInterpolator = interpolator;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null || emitter == null) return;
        int[] rootPos = new int[2], pos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(pos);
        float x = pos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float y = pos[1] - rootPos[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;
        // Each particle is its own ImageView added to the content root until its animation ends,
        // while Leonids draws all particles inside one view.
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableResId);
            root.addView(particle, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(x);
            particle.setY(y);
            float scale = between(minScale, maxScale);
            particle.setScaleX(scale);
            particle.setScaleY(scale);
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = between(minSpeed, maxSpeed) * density * timeToLive;
            particle.animate()
                    .translationXBy((float) Math.cos(angle) * distance)
                    .translationYBy((float) Math.sin(angle) * distance)
                    .rotationBy(between(minRotationSpeed, maxRotationSpeed) * timeToLive / 1000f)
                    .setDuration(timeToLive)
                    .withEndAction(() -> root.removeView(particle))
                    .start();
            if (fadeOutMillis > 0) {
                ObjectAnimator fade = ObjectAnimator.ofFloat(particle, View.ALPHA, 1f, 0f);
                fade.setStartDelay(Math.max(0, timeToLive - fadeOutMillis));
                fade.setDuration(Math.min(fadeOutMillis, timeToLive));
                fade.setInterpolator(fadeOutInterpolator);
                fade.start();
            }
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
