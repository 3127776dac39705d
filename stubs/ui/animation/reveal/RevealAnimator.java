// Stand-in for the unserved reveal-animation library: reveals a view from its centre (a growing clip and a fade in) and leaves it fully shown.
package ui.animation.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class RevealAnimator {

    private final View view;

    public RevealAnimator(View view) {
        this.view = view;
    }

    public void start() {
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                int w = view.getWidth();
                int h = view.getHeight();
                int halfW = (int) (w * f / 2f);
                int halfH = (int) (h * f / 2f);
                view.setClipBounds(new Rect(w / 2 - halfW, h / 2 - halfH, w / 2 + halfW, h / 2 + halfH));
                view.setAlpha(f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setClipBounds(null);
                view.setAlpha(1f);
            }
        });
        animator.start();
    }
}
