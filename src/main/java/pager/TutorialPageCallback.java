package pager;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import it.zenreno.libs.supportutils.mainactivitytutorial.TutorialActivity;
import it.zenreno.togglestatuswidget.R;

/**
 * Page listener of the first-run tutorial: keeps TutorialActivity.currentPage and the "n / total"
 * labels in step with the pager, shows "previous" from the second page on, "next" and "skip" up to
 * the last page and "finish" on the last one, and while a swipe is under way blends the label
 * colour from the current page's text colour into the next page's.
 */
public final class TutorialPageCallback extends ViewPager2.OnPageChangeCallback {
	private final TutorialActivity activity;
	private final ArgbEvaluator evaluator;

	public TutorialPageCallback(TutorialActivity activity, ArgbEvaluator evaluator) {
		this.activity = activity;
		this.evaluator = evaluator;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.updateLabels(position);

		boolean lastPage = (position + 1) >= TutorialActivity.pageCount;
		activity.prevButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		activity.nextButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
		activity.skipButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
		activity.finishButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (TutorialActivity.sections == null || position >= TutorialActivity.sections.size())
			return;
		int next = Math.min(position + 1, TutorialActivity.sections.size() - 1);
		int colorFrom = ContextCompat.getColor(activity, TutorialActivity.sections.get(position).textColorRes);
		int colorTo = ContextCompat.getColor(activity, TutorialActivity.sections.get(next).textColorRes);
		int blended = (Integer) evaluator.evaluate(positionOffset, colorFrom, colorTo);

		TextView left = activity.findViewById(R.id.section_label_bottomline_left);
		TextView right = activity.findViewById(R.id.section_label_bottomline_right);
		if (left != null) left.setTextColor(blended);
		if (right != null) right.setTextColor(blended);
	}
}
