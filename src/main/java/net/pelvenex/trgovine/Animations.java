/*
 * Loads an animation resource by id through AnimationUtils.loadAnimation, passing the caller's
 * context and id unchanged.
 */
package net.pelvenex.trgovine;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Animations {
    public Animation Load_animation(Context context, int animation_id ){
        return AnimationUtils.loadAnimation(context, animation_id);
    }
}
