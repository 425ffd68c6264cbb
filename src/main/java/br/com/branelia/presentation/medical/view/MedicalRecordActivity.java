/*
 * Runs the medical record wizard as a pager of pages: one for each section chosen on the previous
 * screen, plus a closing blood type page. The record comes from the intent in onCreate, but the
 * pager is only built once the presenter delivers record items. The back and next buttons drive
 * paging, with the pager's swipe direction set to none. Each next press asks the current page to
 * merge its input into the shared record. The last page's result goes to the presenter, and a
 * successful update finishes with RESULT_OK.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.viewpager.StepIndicator;
import br.com.branelia.mechanism.ui.viewpager.SwipeDirection;
import br.com.branelia.mechanism.ui.viewpager.ViewPagerDirection;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.base.view.adapter.BasePagerAdapter;
import br.com.branelia.presentation.medical.presenter.MedicalRecordPresenter;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

public class MedicalRecordActivity extends BaseActivity<MedicalRecordPresenter>
    implements MedicalRecordView {

  /**
   * Key for the serializable record that MedicalRecordPriorActivity passes in; it is read once in
   * onCreate.
   */
  public static final String EXTRA_KEY_MEDICAL_RECORD = "EXTRA_KEY_MEDICAL_RECORD";
  /**
   * MedicalRecordPriorActivity puts these keys in the intent. A missing extra reads as false, so
   * that section gets no page.
   */
  public static final String DISEASE = "DISEASE";
  public static final String ALLERGY = "ALLERGY";
  public static final String MEDICINES = "MEDICINES";
  public static final String SPECIAL_CONDITION = "SPECIAL_CONDITION";
  public static final String MEDICAL_AGREEMENT = "MEDICAL_AGREEMENT";
  @BindView(R.id.view_pager) protected ViewPagerDirection viewPager;
  @BindView(R.id.step_indicator_view) protected StepIndicator stepIndicator;
  @BindView(R.id.back_button) protected Button backButton;
  @BindView(R.id.next_button) protected Button nextButton;
  @BindView(R.id.toolbar) protected Toolbar toolbar;
  /**
   * Page shown now, cast from the adapter item; every page must implement OnFragmentDataListener
   * or the casts in setupViewPager throw ClassCastException.
   */
  private OnFragmentDataListener<SmartMedicalRecord> onFragmentDataListener;
  private BasePagerAdapter viewPagerAdapter;
  private List<SmartMedicalRecordItem> medicalRecordItems;
  private SmartMedicalRecord medicalRecord;
  /**
   * Index of the selected page, kept in step by onPageSelected and used to decide whether next
   * submits or advances.
   */
  private int currentPagePosition;

  @NonNull @Override protected MedicalRecordPresenter createPresenter(@NonNull Context context) {
    return new MedicalRecordPresenter(this);
  }

  @Override protected void tagScreenForAnalytics() {}

  @Override public int getLayoutId() {
    return R.layout.activity_medical_record;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupToolbar();
    medicalRecord =
        (SmartMedicalRecord) getIntent().getSerializableExtra(EXTRA_KEY_MEDICAL_RECORD);
  }

  /**
   * Any error closes the wizard after the base class reports it.
   */
  @Override public void showGenericError() {
    super.showGenericError();
    finish();
  }

  private void setupToolbar() {
    toolbar.setTitle(R.string.medical_record_title);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Each section flag both sets the matching record field and, when true, adds a page, so the
   * record states which sections were offered. Example: with only ALLERGY and MEDICAL_AGREEMENT
   * set, the pages are allergy, agreement and blood type, a count of 3.
   */
  private void setupViewPager(@Nullable SmartMedicalRecord medicalRecord) {
    viewPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());

    if (getIntent().getBooleanExtra(DISEASE, false)) {
      medicalRecord.hasDiseases(true);
      viewPagerAdapter.addItem(DiseaseFragment.newInstance(medicalRecord,
          SmartMedicalRecordItem.parse(1, medicalRecordItems)));
    } else {
      medicalRecord.hasDiseases(false);
    }

    if (getIntent().getBooleanExtra(ALLERGY, false)) {
      medicalRecord.hasAllergy(true);
      viewPagerAdapter.addItem(AllergyFragment.newInstance(medicalRecord));
    } else {
      medicalRecord.hasAllergy(false);
    }

    if (getIntent().getBooleanExtra(MEDICINES, false)) {
      medicalRecord.useMedicines(true);
      viewPagerAdapter.addItem(MedicinesFragment.newInstance(medicalRecord,
          SmartMedicalRecordItem.parse(2, medicalRecordItems)));
    } else {
      medicalRecord.useMedicines(false);
    }

    if (getIntent().getBooleanExtra(SPECIAL_CONDITION, false)) {
      medicalRecord.hasSpecialConditions(true);
      viewPagerAdapter.addItem(SpecialConditionFragment.newInstance(medicalRecord));
    } else {
      medicalRecord.hasSpecialConditions(false);
    }

    if (getIntent().getBooleanExtra(MEDICAL_AGREEMENT, false)) {
      medicalRecord.hasHealthPlan(true);
      viewPagerAdapter.addItem(MedicalAgreementFragment.newInstance(medicalRecord));
    } else {
      medicalRecord.hasHealthPlan(false);
    }

    // The blood type page is appended in every case, so the pager has at least one page even when
    // all five flags are false.
    viewPagerAdapter.addItem(BloodTypeFragment.newInstance(medicalRecord));

    // Before the adapter is attached the current item is 0, so this seeds the listener with the
    // first page; later pages are picked up in onPageSelected.
    onFragmentDataListener = (OnFragmentDataListener<SmartMedicalRecord>) viewPagerAdapter.getItem(viewPager.getCurrentItem());
    viewPager.setAllowedSwipeDirection(SwipeDirection.none);
    // A limit equal to the page count keeps every page alive, so input on earlier pages survives
    // moving back and forth.
    viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
    viewPager.setAdapter(viewPagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

      @Override
      public void onPageSelected(int position) {
        onFragmentDataListener = (OnFragmentDataListener<SmartMedicalRecord>) viewPagerAdapter.getItem(position);
        currentPagePosition = position;
        backButton.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
        // With 3 pages, positions 0 and 1 show the advance label and position 2 the complete
        // label; back is hidden only on position 0.
        nextButton.setText(position != viewPagerAdapter.getCount() - 1 ? getString(R.string.advance) : getString(R.string.complete));
      }

      @Override
      public void onPageScrollStateChanged(int state) { }
    });
    stepIndicator.setupWithViewPager(viewPager);
    stepIndicator.setVisibility(View.VISIBLE);
  }

  @OnClick({R.id.back_button, R.id.next_button})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_button:
        if (currentPagePosition != 0) {
          viewPager.setCurrentItem(currentPagePosition - 1, true);
        }
      break;
      case R.id.next_button:
        // On the last page the merged record goes to the presenter instead of paging; a null
        // result from the page keeps the user where they are.
        if (currentPagePosition == viewPagerAdapter.getCount() - 1) {
          if (onFragmentDataListener != null) {
            SmartMedicalRecord medicalRecord = onFragmentDataListener.onFragmentData(this.medicalRecord);
            if (medicalRecord != null) {
              this.medicalRecord = medicalRecord;
              presenter.onUpdateMedicalRecord(this.medicalRecord);
            }
          }
        } else {
          if (onFragmentDataListener != null) {
            SmartMedicalRecord medicalRecord = onFragmentDataListener.onFragmentData(this.medicalRecord);
            if (medicalRecord != null) {
              this.medicalRecord = medicalRecord;
              // Moves only after the page returns a record, so a page can block advancing by
              // returning null.
              viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
            }
          }
        }
      break;
    }
  }

  /**
   * RESULT_OK lets MedicalRecordPriorActivity close itself or go on to home.
   */
  @Override public void showUpdateMedicalRecordSuccess() {
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Pager setup waits for these items because the disease and medicines pages are built from them.
   */
  @Override public void showMedicalRecordItemsSuccess(@NonNull List<SmartMedicalRecordItem> medicalRecordItems) {
    this.medicalRecordItems = medicalRecordItems;
    setupViewPager(medicalRecord);
  }
}
