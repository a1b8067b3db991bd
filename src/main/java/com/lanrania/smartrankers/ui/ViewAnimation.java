/*
 * Slides and fades a view in from below its own height and back out again, each over 200 ms, and
 * turns a button to 135 degrees or back to 0. initShowOut sets the hidden start state that showIn
 * and showOut move between.
 */
package com.lanrania.smartrankers.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Show and hide animations of the course page's floating contact buttons.
 */
public class ViewAnimation {

    public static void initShowOut(View v) {
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    public static void showIn(View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(v.getHeight());
        // setListener(null) drops an end listener that an earlier showOut left on the view's
        // animator, which would otherwise hide the view when this animation ends.
        v.animate().setDuration(200).translationY(0).alpha(1f).setListener(null).start();
    }

    public static void showOut(final View v) {
        v.animate().setDuration(200).translationY(v.getHeight()).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only once the slide ends, so the view stays visible while it moves
                // out.
                v.setVisibility(View.GONE);
            }
        }).start();
    }

    public static boolean rotateFab(View v, boolean rotate) {
        v.animate().setDuration(200).rotation(rotate ? 135f : 0f).start();
        return rotate;
    }
}
