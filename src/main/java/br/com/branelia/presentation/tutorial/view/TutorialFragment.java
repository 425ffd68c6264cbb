/*
 * Shows one tutorial page. newInstance stores the page index in the fragment arguments, and
 * onActivityCreated reads it back and fills in the title, message and image for indices 0 to 3.
 * The index is also written to the saved state and read in onCreate. onActivityCreated then
 * overwrites it with the argument value, so the arguments decide which page is shown.
 */
package br.com.branelia.presentation.tutorial.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;

import butterknife.BindView;

public final class TutorialFragment extends BaseFragment<BasePresenter> {

    /**
     * The same key is used in the arguments bundle and in the saved-state bundle.
     */
    private static final String KEY_POSITION = "POSITION";
    private int position;

    @BindView(R.id.tutorial_image)
    protected ImageView tutorialImage;

    @BindView(R.id.tutorial_title)
    protected TextView tutorialTitle;

    @BindView(R.id.tutorial_message)
    protected TextView tutorialMessage;

    public static TutorialFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        // The framework keeps arguments when it recreates the fragment, unlike constructor
        // parameters, so the index survives configuration changes.
        arguments.putInt(KEY_POSITION, position);
        TutorialFragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setArguments(arguments);
        return tutorialFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved bundle, and position stays 0 until onActivityCreated
        // sets it.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_POSITION)) {
            position = savedInstanceState.getInt(KEY_POSITION);
        }
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter(@NonNull Context context) {
        return BasePresenter.nullPresenter(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is only known to hold the index when the fragment was built through
        // newInstance. A fragment created without arguments throws here.
        position = getArguments().getInt(KEY_POSITION);
        switch (position) {
            case 0:
                tutorialTitle.setText(getString(R.string.tutorial_title_one));
                tutorialMessage.setText(getString(R.string.tutorial_message_one));
                tutorialImage.setImageResource(R.drawable.img_tutorial_page_one);
                break;
            case 1:
                tutorialTitle.setText(getString(R.string.tutorial_title_second));
                tutorialMessage.setText(getString(R.string.tutorial_message_second));
                tutorialImage.setImageResource(R.drawable.img_tutorial_page_second);
                break;
            // Index 2 uses the *_fourth strings and image, and index 3 uses the *_third ones. The
            // page order follows the index, not the resource names. Any other index leaves the
            // layout's defaults.
            case 2:
                tutorialTitle.setText(getString(R.string.tutorial_title_fourth));
                tutorialMessage.setText(getString(R.string.tutorial_message_fourth));
                tutorialImage.setImageResource(R.drawable.img_tutorial_page_fourth);
                break;
            case 3:
                tutorialTitle.setText(getString(R.string.tutorial_title_third));
                tutorialMessage.setText(getString(R.string.tutorial_message_third));
                tutorialImage.setImageResource(R.drawable.img_tutorial_page_third);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index last read from the arguments, and onCreate restores it when the fragment
        // is recreated.
        outState.putInt(KEY_POSITION, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void tagScreenForAnalytics() {

    }
}
