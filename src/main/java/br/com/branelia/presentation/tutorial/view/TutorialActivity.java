/*
 * Runs a swipeable tutorial: a ViewPager of pages with a page indicator, a next button that moves
 * one page forward and ends the tutorial on index 3, and close and skip buttons. The int extra
 * EXTRA_FLOW decides which buttons show and how the tutorial ends. With FROM_HOME_ACTIVITY, close
 * shows, skip hides, and the final next just finishes. With FROM_SPLASH_ACTIVITY, skip shows,
 * close hides, and both skip and the final next open SignInActivity and finish this screen.
 */
package br.com.branelia.presentation.tutorial.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.viewpager.ViewPagerIndicator;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.sign.view.SignInActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TutorialActivity extends BaseActivity<BasePresenter> {

    @NonNull
    @Override
    protected BasePresenter createPresenter(@NonNull Context context) {
        return BasePresenter.nullPresenter(context);
    }

    /**
     * Callers put FROM_HOME_ACTIVITY or FROM_SPLASH_ACTIVITY under this key. A missing extra reads
     * as 0, which matches neither value.
     */
    public static final String EXTRA_FLOW = "EXTRA_FLOW";
    public static final int FROM_HOME_ACTIVITY = 1;
    public static final int FROM_SPLASH_ACTIVITY = 2;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.view_pager_indicator)
    protected ViewPagerIndicator viewPagerIndicator;

    @BindView(R.id.next_button)
    protected FloatingActionButton nextButton;

    @BindView(R.id.close_button)
    protected ImageView closeButton;

    @BindView(R.id.skip_button)
    protected TextView skipButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleFlow();

        TutorialAdapter tutorialAdapter = new TutorialAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tutorialAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost page on screen. While swiping from index 2
                // to 3 it stays 2, and the icon turns into a check only once page 3 settles.
                // Swiping back from 3 drops it to 2 at once and brings the arrow back. Every case
                // keeps the indicator visible, and any index above 3 leaves the views as they are.
                switch (position) {
                    case 0:
                        viewPagerIndicator.setVisibility(View.VISIBLE);
                        nextButton.setImageResource(R.drawable.ic_arrow_forward);
                        break;
                    case 1:
                        viewPagerIndicator.setVisibility(View.VISIBLE);
                        nextButton.setImageResource(R.drawable.ic_arrow_forward);
                        break;
                    case 2:
                        viewPagerIndicator.setVisibility(View.VISIBLE);
                        nextButton.setImageResource(R.drawable.ic_arrow_forward);
                        break;
                    case 3:
                        viewPagerIndicator.setVisibility(View.VISIBLE);
                        nextButton.setImageResource(R.drawable.ic_check);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPagerIndicator.setViewPager(viewPager);

    }

    private void handleFlow() {
        // If the extra is absent or holds any other value, neither branch runs and both buttons
        // keep the visibility set in the layout.
        if (getIntent().getIntExtra(EXTRA_FLOW, 0) == FROM_HOME_ACTIVITY) {
            closeButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
        } else if (getIntent().getIntExtra(EXTRA_FLOW, 0) == FROM_SPLASH_ACTIVITY) {
            closeButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @OnClick({R.id.next_button, R.id.close_button, R.id.skip_button})
    public void onViewClicked(@NonNull View view) {
        switch (view.getId()) {
            case R.id.next_button:
                // Index 3 is treated as the last page, matching the four cases in onPageScrolled.
                // If the flow extra is neither known value, pressing next there does nothing.
                if (viewPager.getCurrentItem() == 3) {
                    if (getIntent().getIntExtra(EXTRA_FLOW, 0) == FROM_HOME_ACTIVITY) {
                        finish();
                    } else if (getIntent().getIntExtra(EXTRA_FLOW, 0) == FROM_SPLASH_ACTIVITY) {
                        startSignInActivity();
                    }
                } else {
                    // Scrolls smoothly to the next page, and onPageScrolled updates the icon as
                    // the pager moves.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                break;
            case R.id.close_button:
                finish();
                break;
            case R.id.skip_button:
                // Skip goes to sign-in whatever the flow, though handleFlow only shows it in the
                // splash flow. The case then falls through into default, which does nothing.
                startSignInActivity();
            default:
                break;
        }
    }

    private void startSignInActivity() {
        // Calling finish() after startActivity takes the tutorial off the back stack, so pressing
        // Back from sign-in does not return here.
        Intent intent = new Intent(this, SignInActivity.class);
        startActivity(intent);
        finish();
    }
}
