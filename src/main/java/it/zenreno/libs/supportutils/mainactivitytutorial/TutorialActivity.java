/*
 * Shows a first-run tutorial as a swipeable pager with one page per section passed in the
 * launching intent. onCreate stores the sections and their count in static fields, then builds the
 * adapter whose fragments read those statics to fill each page's text, label and image, and wires
 * the previous, next, skip and finish controls. Skip, finish and any setup failure record
 * first-run completion in shared preferences and close the activity. The statics are shared with
 * SectionFragment and AnimationToggleListener, so sections and pageCount must be set before any
 * page is created.
 */
package it.zenreno.libs.supportutils.mainactivitytutorial;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import it.zenreno.togglestatuswidget.R;

import java.util.ArrayList;
import java.util.List;

import app.barcode.internal.ViewUtils;

import app.helpdialog.ZoomableHelpDialog;


import pager.TutorialPageCallback;

import tutorial.TutorialSection;

public class TutorialActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that same activity.
     */
    public static TutorialActivity instance;
    public ViewPager2 viewPager;
    public TutorialPagerAdapter pagerAdapter;
    /**
     * Static so that the static SectionFragment can read it; index i holds the section for page
     * number i + 1.
     */
    public static ArrayList<TutorialSection> sections;
    /**
     * Set only when the intent carries a section list; otherwise it keeps any earlier value, which
     * is 0 in a fresh process.
     */
    public static int pageCount;
    /**
     * Zero-based index of the page last reached through the buttons.
     */
    public int currentPage = 0;
    public ImageView prevButton;
    public ImageView nextButton;
    public Button skipButton;
    public Button finishButton;
    /**
     * Animation of the most recently created animated page; AnimationToggleListener starts and
     * stops it.
     */
    public static AnimationDrawable currentAnimation;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An optional "extras" bundle may carry sections as a parcelable array, which is copied
        // into a local list; any failure while reading it is ignored.
        Bundle extraBundle = intent.getBundleExtra("extras");
        if (extraBundle != null) {
            try {
                // The typed overload is used on SDK 34 and above, the untyped one on older
                // releases.
                Parcelable[] parcelarray = (Build.VERSION.SDK_INT >= 34)
                        ? extraBundle.getParcelableArray("parcelable",
                            TutorialSection.class)
                        : extraBundle.getParcelableArray("parcelable");
                if (parcelarray != null) {
                    List<TutorialSection> sectionArray = new ArrayList<TutorialSection>();
                    for (int i = 0; i < parcelarray.length; i++)
                        sectionArray.add((TutorialSection) parcelarray[i]);
                    sectionArray.size();
                }
            } catch (Exception e) {
            }
        }

        // The sections actually shown come from the "arrayList" extra; if it is absent, sections
        // becomes null and pageCount is left as it was.
        sections = (Build.VERSION.SDK_INT >= 34)
                ? getIntent().getParcelableArrayListExtra("arrayList", TutorialSection.class)
                : getIntent().getParcelableArrayListExtra("arrayList");
        if (sections != null)
        {
            for (int i = 0; i < sections.size(); i++) {
            }
            pageCount = sections.size();
        }
        //Lets the layout extend under the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(
                ContextCompat.getColor(
                    this, R.color.black_trans80)
            );
        }
        TutorialActivity.instance = this;
        try{
            // If inflating the layout throws, first run is recorded and the activity is closed.
            setContentView(R.layout.firstrun_activity_pager);
        } catch (Exception e) {
            //Quickest exit...
            markFirstRunDone(this);
            finish();
        }

        // The adapter creates exactly pageCount pages, using the count read above.
        pagerAdapter = new TutorialPagerAdapter(this, pageCount);
        prevButton = (ImageView) findViewById(R.id.intro_btn_prev);
        nextButton = (ImageView) findViewById(R.id.intro_btn_next);
        skipButton = (Button) findViewById(R.id.intro_btn_skip);
        finishButton = (Button) findViewById(R.id.intro_btn_finish);
        // All four navigation controls are required; if any is missing, first run is recorded and
        // the activity is closed.
        if (prevButton==null || nextButton==null || skipButton==null || finishButton==null) {
            markFirstRunDone(this);
            finish();
        }
        // Any exception while wiring the pager and buttons is handled the same way: first run is
        // marked done and the activity is closed.
        try {
            viewPager = (ViewPager2) findViewById(R.id.container);
            if (viewPager==null || pagerAdapter == null) {
                markFirstRunDone(this);
                finish();
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPage);
            // A single evaluator is created here and handed to the page callback registered below.
            final ArgbEvaluator evaluator = new ArgbEvaluator();
            viewPager.registerOnPageChangeCallback(
                new TutorialPageCallback(this, evaluator)
            );
            prevButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Re-reads the pager position so the step is relative to the page actually
                        // shown, including pages reached by swiping; on the first page nothing
                        // happens.
                        currentPage = viewPager.getCurrentItem();
                        if (currentPage > 0)
                        {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                    }
                }
            );
            nextButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Advances only while a later page exists: with 5 pages, index 3 moves to
                        // 4, but at index 4 the sum 4 + 1 = 5 is not below 5, so the pager stays
                        // put.
                        currentPage = viewPager.getCurrentItem();
                        if ((currentPage + 1) < pageCount)
                        {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                    }
                }
            );
            skipButton.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Skipping counts as completing the tutorial, so it is recorded exactly as
                        // finishing is.
                        markFirstRunDone(TutorialActivity.this);
                        finish();
                    }
                }
            );
            finishButton.setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        markFirstRunDone(TutorialActivity.this);
                        finish();
                    }
                }
            );
            // Fills the bottom counter for the starting page, so it shows 1 of pageCount.
            updateLabels(currentPage);
        } catch (Exception e) {
            markFirstRunDone(this);
            finish();
        }
    }

    /**
     * This is a sections that will show a number and an image based
     * on which page of the Tutorial it is at.
     */
    public static class SectionFragment extends
            Fragment
    {
        /**
         * Builds one tutorial page. page_number is 1-based and comes from the arguments, so the
         * section used is sections.get(page_number - 1). The page gets HTML text with its color, a
         * formatted number label, and an image that is either a started animation or a static
         * picture whose height is weighted by screen size.
         */
        @Override
        public final View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState
        ) {
            // Stays 0 when the fragment has no arguments.
            int page_number = 0;

            View rootView = inflater.inflate(
                    R.layout.firstrun_fragment_pager,
                    container,
                    false
                    );

            if (getArguments() != null)
                page_number = getArguments().getInt("section_number");

            TextView mainTextView =
                        (TextView) rootView.
                                    findViewById(R.id.section_maintext);
            Context context = getContext();
            // Text is filled only for pages up to pageCount; for example, page 3 of 3 reads
            // sections index 2.
            if (mainTextView != null
                && page_number<= TutorialActivity.pageCount)
            {
                if (context != null && TutorialActivity.sections != null) {
                        // The section's string resource is passed through
                        // ZoomableHelpDialog.expandTags with no format arguments, and the result
                        // is parsed as HTML.
                        mainTextView.setText(
                            Html.fromHtml(
                            ZoomableHelpDialog.expandTags(
                                context,
                                    getString(
                                            TutorialActivity.sections.
                                                    get(page_number - 1).
                                                textRes
                                    ),
                            (Object[]) null)));
                    // The text color comes from the same section's color resource.
                    mainTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                                sections.get(page_number - 1).textColorRes
                        )
                    );
                }
            }

            TextView sectionLabel =
                    (TextView) rootView.
                                findViewById(R.id.section_label);
            if (sectionLabel != null) {
                        sectionLabel.setText(
                        getString(R.string.section_format,
                                page_number));
            }

                ImageView sectionImg =
                        (ImageView) rootView.
                                findViewById(R.id.section_img);
                if ((sectionImg != null) && (page_number <= TutorialActivity.pageCount)) {
                    // -1 means no image; it stays -1 when sections is null, and the view is then
                    // hidden.
                    int imgId = -1;
                    // A language string resource equal to "IT" in any case selects the section's
                    // imageResIt; any other value selects imageRes.
                    final String language = getString(R.string.firstrun_language_values);
                    if (TutorialActivity.sections != null)
                        imgId = language.equalsIgnoreCase("IT")
                                    ? sections.get(page_number - 1).imageResIt
                                    : sections.get(page_number - 1).imageRes;
                        if (imgId < 0) {
                            sectionImg.setVisibility(View.GONE);
                        } else {
                            // imageType 1 marks an animated image: the id is set as the
                            // background, cast to AnimationDrawable and started immediately, and a
                            // click on the image then toggles it.
                            if (TutorialActivity.sections != null
                                && sections.get(page_number - 1).imageType
                                == 1
                            ) {
                                sectionImg.
                                        setBackgroundResource
                                            (imgId);
                                // Replaces any animation stored by an earlier page, so the toggle
                                // acts on the most recently created animated page.
                                TutorialActivity.currentAnimation =
                                                (AnimationDrawable)
                                                        sectionImg.getBackground();
                                TutorialActivity.currentAnimation.start();
                                sectionImg.setOnClickListener(new AnimationToggleListener());
                            } else {
                                // Static images get a height weight from the screen size; without
                                // a context the layout params stay unchanged.
                                if (context != null) {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    // We have to make sure the Object can call getDefaultDisplay
                                    WindowManager wm = (WindowManager)
                                    context.getSystemService(Context.WINDOW_SERVICE);
                                    int dpHeight = 0;
                                    if (wm != null) {
                                        Display display = wm.getDefaultDisplay();
                                        display.getMetrics(metrics);
                                        // Converts pixels to dp; for example, 1920 px at 480 dpi
                                        // gives 1920 / 480 * 160 = 640 dp. Without a
                                        // WindowManager, dpHeight stays 0 and falls into the
                                        // smallest height band.
                                        dpHeight = (int)
                                                (metrics.heightPixels
                                                        / (float)
                                                        metrics.densityDpi * 160.0f);
                                    }
                                    int dpWidth =
                                            ViewUtils.getScreenWidthDp(context);
                                    float weight = 1.0f;
                                      // Shorter screens give the image a smaller share. Below 430
                                      // dp high, widths under 500 dp give 0.3, under 750 dp give
                                      // 0.6, and wider screens keep 1.0. Heights from 430 up to
                                      // 540 dp give 0.5, and taller screens keep 1.0. For example,
                                      // 400 x 360 dp gives 0.3.
                                      if ( dpHeight < 430 )
                                      {
                                          if ( dpWidth < 500 )
                                              weight = 0.3f;
                                          else if (dpWidth < 750)
                                              weight = 0.6f;
                                      }
                                      else if (dpHeight < 540)
                                            weight = 0.5f;

                                    // With a vertical LinearLayout parent, a height of 0 with a
                                    // weight makes the image take that weighted share of the spare
                                    // vertical space.
                                    sectionImg.setLayoutParams
                                            (
                                                    new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                                            0,
                                                            weight
                                                    )
                                            );
                                }
                                sectionImg.setImageResource(imgId);
                            }
                        }
                    }
            return rootView;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static reference only while it still points here, so a newer TutorialActivity
        // that replaced it is not cleared.
        if (TutorialActivity.instance == this)
            TutorialActivity.instance = null;
        super.onDestroy();
    }

    /**
     * Writes true under the key "first_run" in the private preferences file "first_run" (mode 0);
     * a null context does nothing.
     */
    public static void markFirstRunDone(Context context)
    {
        if (context != null)
        {
            SharedPreferences prefs = context.
                            getSharedPreferences("first_run", 0);
            SharedPreferences.Editor editor = prefs.edit();
            //Put Firstrun Preferences edit...
            editor.putBoolean("first_run", true);
            // apply writes to disk asynchronously, so the method returns before the write
            // finishes.
            editor.apply();
        }
    }

    /**
     * Reads the animation scales from the system settings.
     *
     * @return true : no animation scale is set to 0 (animations are enabled)
     * false: at least one animation scale is set to 0.
     */
    public final boolean areAnimationsEnabled()
    {
        // Each scale starts at 10, so a scale left unread because an earlier read threw does not
        // count as disabled; a setting that is absent reads as 1.0.
        float duration_scale = 10, transition_scale=10, window_scale=10;

        try
        {
            duration_scale = Settings.Global.getFloat(
                    getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1.0f);
            transition_scale = Settings.Global.getFloat(
                    getContentResolver(),Settings.Global.TRANSITION_ANIMATION_SCALE,
                    1.0f);
            window_scale = Settings.Global.getFloat(
                    getContentResolver(),
                    Settings.Global.WINDOW_ANIMATION_SCALE,
                    1.0f);
        } catch (Exception e)
        {
        }

        // Returns false if any one scale is 0; for example, scales of 1.0, 0 and 1.0 give false.
        return !((duration_scale == 0) || (transition_scale == 0) || (window_scale == 0));
    }

    public final void updateLabels(int currentPage)
    {
        TextView firstLabel = findViewById(R.id.section_label_bottomline_left);
        TextView seconLabel = findViewById(R.id.section_label_bottomline_right);
        if (firstLabel != null && seconLabel != null)
        {
            // Widens each label to at least the width of "888" in its own paint, so counts of up
            // to three digits fit; labels are never narrowed here.
            float rTW_l = firstLabel.getPaint().
                    measureText("888");
            if (rTW_l > firstLabel.getWidth())
                firstLabel.setWidth((int) rTW_l);
            float rTW_r = seconLabel.getPaint().
                    measureText("888");
            if (rTW_r > seconLabel.getWidth()) {
                seconLabel.setWidth((int) rTW_r);
            }
            // The left label shows the 1-based page and the right one the total; index 0 of 5
            // pages shows 1 and 5.
            firstLabel.setText(String.valueOf(currentPage + 1));
            seconLabel.setText(String.valueOf(pageCount));
        }
    }
}
