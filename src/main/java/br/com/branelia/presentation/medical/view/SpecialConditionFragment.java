/*
 * Shows one checkable choice per special condition and writes the user's choices back into a
 * record. setData builds the choices in a fixed order from the record's special conditions, and
 * onActivityCreated rebuilds them from the arguments if the list is still empty. The adapter shows
 * the items list, and each check click copies the new state into items by position. onFragmentData
 * then finds each choice by its type name and sets the matching flag on the given record. For the
 * "others" choice it also sets the text.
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
import br.com.branelia.sdk.data.type.SpecialConditionsType;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public class SpecialConditionFragment extends BaseFragment<BasePresenter> implements OnFragmentDataListener<SmartMedicalRecord> {

    @BindView(R.id.special_conditions_recycler_view)
    protected RecyclerView specialConditionsRecyclerView;

    /**
     * Holds one choice per condition after setData, in the order setData adds them; the check
     * callback and onFragmentData both read this list.
     */
    private List<MedicalChoice> items = new ArrayList<>();

    public static SpecialConditionFragment newInstance(@Nullable SmartMedicalRecord medicalRecord) {
        SpecialConditionFragment specialConditionFragment = new SpecialConditionFragment();
        specialConditionFragment.setData(medicalRecord);
        // Also kept as arguments, which a fragment recreated by the system gets back.
        Bundle args = new Bundle();
        args.putSerializable(SmartMedicalRecord.class.getSimpleName(), medicalRecord);
        specialConditionFragment.setArguments(args);
        return specialConditionFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter(@NonNull Context context) {
        return BasePresenter.nullPresenter(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment recreated by the system had no setData call, so its choices come from the
        // arguments.
        if (items.isEmpty()) {
            setData((SmartMedicalRecord) getArguments().getSerializable(SmartMedicalRecord.class.getSimpleName()));
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        MedicalChoiceRecyclerAdapter adapter = new MedicalChoiceRecyclerAdapter();
        // The hint comes from a string resource, so it follows the app's locale.
        adapter.setEdiTextHint(getString(R.string.special_conditions_hint));
        specialConditionsRecyclerView.setLayoutManager(linearLayoutManager);
        specialConditionsRecyclerView.setAdapter(adapter);
        adapter.setData(items);
        adapter.setOnItemClickListener(new MedicalChoiceRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemCheckClick(int position, @NonNull MedicalChoice value) {
                // The position indexes items directly, so the adapter's rows must stay in the same
                // order as items.
                items.get(position).setChecked(value.isChecked());
            }
        });
    }

    @Nullable
    @Override
    public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord data) {
        // Each flag is taken from the choice whose name equals that type's name; the six lookups
        // match the six choices that setData creates.
        data.getSpecialConditions().hasHearing(getFromName(SpecialConditionsType.HEARING.getName()).isChecked());
        data.getSpecialConditions().hasMotor(getFromName(SpecialConditionsType.MOTOR.getName()).isChecked());
        data.getSpecialConditions().hasSpeaks(getFromName(SpecialConditionsType.SPEAKS.getName()).isChecked());
        data.getSpecialConditions().hasVisual(getFromName(SpecialConditionsType.VISUAL.getName()).isChecked());
        data.getSpecialConditions().hasPregnant(getFromName(SpecialConditionsType.PREGNANT.getName()).isChecked());
        data.getSpecialConditions().hasOthers(getFromName(SpecialConditionsType.OTHERS.getName()).isChecked());
        // The "others" choice is the only one built with the record's text, so its description
        // carries that text back.
        data.getSpecialConditions().setOthersText(getFromName(SpecialConditionsType.OTHERS.getName()).getDescription());
        return data;
    }

    public void setData(@Nullable SmartMedicalRecord medicalRecord) {
        // No record means no saved conditions: every choice starts unchecked.
        if (medicalRecord == null) medicalRecord = new SmartMedicalRecord();
        // The order here sets the row order on screen: hearing, motor, speaks, visual, pregnant,
        // others.
        items.add(new MedicalChoice(SpecialConditionsType.HEARING.getName(),
                false,
                medicalRecord.getSpecialConditions().hasHearing()));

        items.add(new MedicalChoice(SpecialConditionsType.MOTOR.getName(),
                false,
                medicalRecord.getSpecialConditions().hasMotor()));

        items.add(new MedicalChoice(SpecialConditionsType.SPEAKS.getName(),
                false,
                medicalRecord.getSpecialConditions().hasSpeaks()));

        items.add(new MedicalChoice(SpecialConditionsType.VISUAL.getName(),
                false,
                medicalRecord.getSpecialConditions().hasVisual()));

        items.add(new MedicalChoice(SpecialConditionsType.PREGNANT.getName(),
                false,
                medicalRecord.getSpecialConditions().hasPregnant()));

        items.add(new MedicalChoice(SpecialConditionsType.OTHERS.getName(),
                medicalRecord.getSpecialConditions().getOthersText(),
                medicalRecord.getSpecialConditions().hasOthers()));
    }

    private MedicalChoice getFromName(@NonNull String name) {
        // Linear search by exact name that returns the first match, or null when no choice has
        // that name.
        for (MedicalChoice choice : items) {
            if (choice.getName().equals(name))
                return choice;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_special_conditions;
    }

    @Override
    protected void tagScreenForAnalytics() {

    }
}
