/*
 * Supplies the configuration pages to a ViewPager2: position 0 builds WidgetConfigFragmentFirst, 1
 * builds WidgetConfigFragmentSecond, and any other position yields null. The page count comes from
 * the activity constructor, while the Fragment constructor sets it to zero.
 */
package it.zenreno.togglestatuswidget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class WidgetConfigPagerAdapter extends FragmentStateAdapter {
    private int mNumOfTabs;

    public WidgetConfigPagerAdapter(@NonNull Fragment fragment) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        mNumOfTabs = 0;
    }

    public WidgetConfigPagerAdapter(FragmentActivity mainActivity, int numOfTabs) {
        super(mainActivity);
        mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment currentFrag = null;
        switch(position){
            case 0:
                currentFrag = new WidgetConfigFragmentFirst();
                break;
            case 1:
                currentFrag = new WidgetConfigFragmentSecond();
                break;
        }

        return currentFrag;
    }

    @Override
    public int getItemCount() {
        return mNumOfTabs;
    }

}
