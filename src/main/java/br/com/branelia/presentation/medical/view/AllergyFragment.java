/*
 * Shows a medical record's five allergy categories as checkable choices with descriptions, and
 * writes the user's edits back into a record. setData turns a record into the items list.
 * setupRecyclerView hands that list to the adapter once the activity exists. The adapter's check
 * callback copies each choice's checked state back into items by position, and onFragmentData
 * later reads items by category name to fill the record's allergy flags and texts. items is the
 * state these steps share, so it must be filled before onActivityCreated runs setupRecyclerView.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.presentation.medical.view.adapter.MedicalChoice;
import br.com.branelia.presentation.medical.view.adapter.MedicalChoiceRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.type.AllergyType;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public class AllergyFragment extends BaseFragment<BasePresenter> implements OnFragmentDataListener<SmartMedicalRecord> {

  public static AllergyFragment newInstance(@Nullable SmartMedicalRecord medicalRecord) {
    AllergyFragment fragment = new AllergyFragment();
    fragment.setData(medicalRecord);
    // Also kept as arguments, which a fragment recreated by the system gets back.
    Bundle args = new Bundle();
    args.putSerializable(SmartMedicalRecord.class.getSimpleName(), medicalRecord);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The fragment makes no presenter calls, so it takes whatever BasePresenter.nullPresenter
   * returns.
   */
  @NonNull
  @Override protected BasePresenter createPresenter(@NonNull Context context) {
    return BasePresenter.nullPresenter(context);
  }

  @BindView(R.id.allergy_recycler_view)
  protected RecyclerView allergyRecyclerView;

  /**
   * Choices in the order animals, cosmetics, food, medicines, others, as setData appends them; the
   * positions the adapter reports index into this list, and onFragmentData finds entries in it by
   * name.
   */
  private List<MedicalChoice> items = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.fragment_allergy;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A fragment recreated by the system had no setData call, so its choices come from the
    // arguments.
    if (items.isEmpty()) {
      setData((SmartMedicalRecord) getArguments().getSerializable(SmartMedicalRecord.class.getSimpleName()));
    }
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    MedicalChoiceRecyclerAdapter medicalChoiceRecyclerAdapter = new MedicalChoiceRecyclerAdapter();
    medicalChoiceRecyclerAdapter.setEdiTextHint(getString(R.string.allergy_hint));
    allergyRecyclerView.setLayoutManager(layoutManager);
    allergyRecyclerView.setAdapter(medicalChoiceRecyclerAdapter);

    medicalChoiceRecyclerAdapter.setData(items);
    medicalChoiceRecyclerAdapter.setOnItemClickListener(new MedicalChoiceRecyclerAdapter.OnItemClickListener() {
      @Override public void onItemCheckClick(int position, @NonNull MedicalChoice item) {
        // Copies the checked state into this fragment's own list by position, so onFragmentData
        // sees the user's choice no matter what list the adapter keeps.
        AllergyFragment.this.items.get(position).setChecked(item.isChecked());
      }
    });
  }

  @Nullable @Override public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord medicalRecord) {
    // Each category is found by its AllergyType name, not its position, so the order of items does
    // not matter here. For example, a checked food choice whose getDescription returns "shrimp"
    // results in hasFoods(true) and setFoodsText("shrimp").
    medicalRecord.getAllergy().hasAnimals(getItemFromName(AllergyType.ANIMALS.getName()).isChecked());
    medicalRecord.getAllergy().setAnimalsText(getItemFromName(AllergyType.ANIMALS.getName()).getDescription());
    medicalRecord.getAllergy().hasCosmetics(getItemFromName(AllergyType.COSMETICS.getName()).isChecked());
    medicalRecord.getAllergy().setCosmeticsText(getItemFromName(AllergyType.COSMETICS.getName()).getDescription());
    medicalRecord.getAllergy().hasFoods(getItemFromName(AllergyType.FOOD.getName()).isChecked());
    medicalRecord.getAllergy().setFoodsText(getItemFromName(AllergyType.FOOD.getName()).getDescription());
    medicalRecord.getAllergy().hasMedicines(getItemFromName(AllergyType.MEDICINES.getName()).isChecked());
    medicalRecord.getAllergy().setMedicinesText(getItemFromName(AllergyType.MEDICINES.getName()).getDescription());
    medicalRecord.getAllergy().hasOthers(getItemFromName(AllergyType.OTHERS.getName()).isChecked());
    medicalRecord.getAllergy().setOthersText(getItemFromName(AllergyType.OTHERS.getName()).getDescription());
    return medicalRecord;
  }

  /**
   * Each call appends five choices, one per category, built from the record's flag and text;
   * onActivityCreated only calls it again when items is still empty.
   */
  public void setData(@Nullable SmartMedicalRecord medicalRecord) {
    // No record means no saved allergies: every choice starts unchecked.
    if (medicalRecord == null) medicalRecord = new SmartMedicalRecord();
    items.add(new MedicalChoice(AllergyType.ANIMALS.getName(), medicalRecord.getAllergy().getAnimalsText(),
        medicalRecord.getAllergy().hasAnimals()));
    items.add(new MedicalChoice(AllergyType.COSMETICS.getName(), medicalRecord.getAllergy().getCosmeticsText(),
        medicalRecord.getAllergy().hasCosmetics()));
    items.add(new MedicalChoice(AllergyType.FOOD.getName(), medicalRecord.getAllergy().getFoodsText(),
        medicalRecord.getAllergy().hasFoods()));
    items.add(new MedicalChoice(AllergyType.MEDICINES.getName(), medicalRecord.getAllergy().getMedicinesText(),
        medicalRecord.getAllergy().hasMedicines()));
    items.add(new MedicalChoice(AllergyType.OTHERS.getName(), medicalRecord.getAllergy().getOthersText(),
        medicalRecord.getAllergy().hasOthers()));
  }

  /**
   * Left empty, so this screen sends no analytics tag.
   */
  @Override
  protected void tagScreenForAnalytics() {
  }

  /**
   * Linear scan with exact name equality; returns the first match, or null when no choice has that
   * name.
   */
  private MedicalChoice getItemFromName(@NonNull String name) {
    for (MedicalChoice choice : items) {
      if (choice.getName().equals(name)) return choice;
    }
    return null;
  }
}
