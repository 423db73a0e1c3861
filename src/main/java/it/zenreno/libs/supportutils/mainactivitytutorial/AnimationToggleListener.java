/*
 * Starts or stops the shared static tutorial animation on each click: a running animation is
 * stopped, otherwise it is started. SectionFragment must set it first.
 */
package it.zenreno.libs.supportutils.mainactivitytutorial;

import android.view.View;

public final class AnimationToggleListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            if (TutorialActivity.currentAnimation.isRunning())
            {
                TutorialActivity.currentAnimation.stop();
            } else if (!TutorialActivity.currentAnimation.isRunning())
            {
                TutorialActivity.currentAnimation.start();
            }
        }
    }
