package net.pelvenex.trgovine;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Animations {
    public Animation Load_animation(Context context, int view_layout ){
        // Loads the animation resource whose id is passed in, despite the parameter name.
        Animation up_animation = AnimationUtils.loadAnimation(context, view_layout);
        return up_animation;
    }
}
