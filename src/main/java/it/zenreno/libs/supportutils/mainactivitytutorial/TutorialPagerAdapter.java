/*
 * Supplies the tutorial pager with one SectionFragment per page, each carrying its 1-based page
 * number in its arguments.
 */
package it.zenreno.libs.supportutils.mainactivitytutorial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TutorialPagerAdapter extends
        FragmentStateAdapter
    {
        public final int pageCount;
        public TutorialPagerAdapter(
                FragmentActivity fragmentActivity,
                int pageCount
        ) {
            super(fragmentActivity);
            // Fixed at construction; the pager shows exactly this many pages.
            this.pageCount = pageCount;
        }

        @Override
        public final Fragment createFragment(int position) {
            Fragment fragment = new
                    TutorialActivity.SectionFragment();
            Bundle args = new Bundle();
            // The fragment reads its page number from these arguments
            // in onCreateView.
            args.putInt("section_number", position+1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int getItemCount() {
            // Returns the count given at construction, which TutorialActivity takes from its
            // sections.
            return pageCount;
        }
    }
