/*
 * Lets the user edit a record's medicines as removable tags, with a search field that filters a
 * list of known medicine names. newInstance or setData supplies the record and the known names,
 * filling medicalRecord and searchArray. onActivityCreated then sets up the result list, the
 * search field and the tags, in that order. Typing refreshes the results. Picking a result, or
 * tapping the "add" row, adds a tag and clears the field. onFragmentData writes the tags back into
 * a caller's record as one comma-joined string.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.TagViewGroup;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.presentation.medical.view.adapter.MedicalItemRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class MedicinesFragment extends BaseFragment<BasePresenter> implements OnFragmentDataListener<SmartMedicalRecord> {

    @BindView(R.id.tag_view_group)
    protected TagViewGroup tagViewGroup;

    @BindView(R.id.search_edit_text)
    protected EditText searchEditText;

    @BindView(R.id.search_recycler_view)
    protected RecyclerView searchRecyclerView;

    @BindView(R.id.search_not_find_item)
    protected LinearLayout searchNotFindItem;

    @BindView(R.id.search_not_find_item_text_view)
    protected TextView searchNotFindItemTextView;

    @BindView(R.id.search_container)
    protected NestedScrollView searchContainer;
    /**
     * Never null after setData, which swaps a null record for a new empty one; setupTagViewGroup
     * reads its medicines list.
     */
    private SmartMedicalRecord medicalRecord;

    /**
     * Created in setupRecyclerView and refilled by the text watcher on each non-empty edit.
     */
    private MedicalItemRecyclerAdapter searchMedicalItemRecyclerAdapter;
    /**
     * Names from the items passed to setData, in their given order; setData appends to this list
     * without clearing it.
     */
    private List<String> searchArray = new ArrayList<>();

    /**
     * medicalRecord is read in onActivityCreated by setupTagViewGroup, so its medicines list must
     * be available before the view is created; the arguments hold it for a recreated fragment.
     */
    public static MedicinesFragment newInstance(@Nullable SmartMedicalRecord medicalRecord,
                                                @NonNull List<SmartMedicalRecordItem> searchArray) {
        MedicinesFragment medicinesFragment = new MedicinesFragment();
        medicinesFragment.setData(medicalRecord, searchArray);
        // Also kept as arguments, which a fragment recreated by the system gets back.
        Bundle args = new Bundle();
        args.putSerializable(SmartMedicalRecord.class.getSimpleName(), medicalRecord);
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // which the List interface does not guarantee.
        args.putSerializable(SmartMedicalRecordItem.class.getSimpleName(), new ArrayList<>(searchArray));
        medicinesFragment.setArguments(args);
        return medicinesFragment;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter(@NonNull Context context) {
        return BasePresenter.nullPresenter(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment recreated by the system had no setData call, so its data comes from the
        // arguments.
        if (medicalRecord == null) {
            // The keys match the ones newInstance used; the list cast is unchecked and depends on
            // newInstance having stored an ArrayList of items.
            setData((SmartMedicalRecord) getArguments().getSerializable(SmartMedicalRecord.class.getSimpleName()),
                    (List<SmartMedicalRecordItem>) getArguments().getSerializable(SmartMedicalRecordItem.class.getSimpleName()));
        }

        // The recycler goes first so the adapter the text watcher fills already exists when the
        // field is wired.
        setupRecyclerView();
        setupEdiText();
        setupTagViewGroup();
    }

    private void setupTagViewGroup() {
        // The array is sized to the list, so toArray fills it in place and returns it.
        String[] tags = new String[medicalRecord.getMedicinesList().size()];
        tags = medicalRecord.getMedicinesList().toArray(tags);
        tagViewGroup.addTags(tags);
        tagViewGroup.setTagItemListener(new TagViewGroup.TagItemListener() {
            @Override
            public void onItemClickListener(@NonNull View v, @NonNull String tag) {

            }

            @Override
            public void onCloseItemClickListener(@NonNull View v, @NonNull String tag) {
                // Only the close action changes the tags; a plain tap on a tag does nothing.
                tagViewGroup.removeTag(tag, v);
            }
        });
    }

    private void setupEdiText() {
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(@NonNull View view, boolean focused) {
                // Losing focus hides the results but keeps the typed text.
                if (!focused) {
                    searchContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Clearing the field, including the setText("") after a pick, lands here and hides
                // the results.
                if (s.toString().isEmpty()) {
                    searchContainer.setVisibility(View.INVISIBLE);
                } else {
                    List<String> searchResult = createSearchList(s.toString());
                    searchMedicalItemRecyclerAdapter.setData(searchResult);
                    searchContainer.setVisibility(View.VISIBLE);
                    if (searchResult.isEmpty()) {
                        searchNotFindItem.setVisibility(View.VISIBLE);
                        // The prompt shows the text exactly as typed, not the lowercased,
                        // accent-stripped form used for matching.
                        searchNotFindItemTextView.setText("Deseja adicionar " + searchEditText.getText().toString() + "?");
                    } else {
                        searchNotFindItem.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        searchMedicalItemRecyclerAdapter = new MedicalItemRecyclerAdapter();
        // Nested scrolling is turned off so this list does not scroll on its own inside enclosing
        // scrolling views.
        searchRecyclerView.setNestedScrollingEnabled(false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        searchRecyclerView.setAdapter(searchMedicalItemRecyclerAdapter);
        searchMedicalItemRecyclerAdapter.setOnItemClickListener(new MedicalItemRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemCheckClick(int position, @NonNull String item) {
                // Listed items are added only if no tag has the same exact text. Either way the
                // field is cleared, which hides the results.
                if (tagViewGroupContains(item)) {
                    Toast.makeText(getContext(), "Item já adicionado", Toast.LENGTH_SHORT).show();
                } else {
                    tagViewGroup.addTag(item);
                }
                searchEditText.setText("");
            }
        });
    }

    private boolean tagViewGroupContains(@NonNull String tag) {
        // Comparison is exact and case-sensitive, so "Dipirona" and "dipirona" count as different
        // tags.
        for (int i = 0; i < tagViewGroup.getTags().size(); i++) {
            if (tagViewGroup.getTags().get(i).equals(tag)) return true;
        }
        return false;
    }

    /**
     * Matching ignores case and accents. NFD splits "Ácido" into "A" plus a combining mark, and
     * dropping non-ASCII leaves "acido", so typing "ACID" matches. Results keep the listed name,
     * so a picked item is added as it is listed.
     */
    private List<String> createSearchList(@NonNull String searchText) {
        searchText = Normalizer.normalize(searchText.toLowerCase(), Normalizer.Form.NFD);
        searchText = searchText.replaceAll("[^\\p{ASCII}]", "");

        List<String> result = new ArrayList<>();

        for (String name : searchArray) {
            String item = Normalizer.normalize(name.toLowerCase(), Normalizer.Form.NFD);
            item = item.replaceAll("[^\\p{ASCII}]", "");
            // If the typed text has no ASCII left after stripping (for example only accent marks),
            // searchText is empty, contains("") is true, and every name is returned.
            if (item.contains(searchText)) {
                result.add(name);
            }
        }
        return result;
    }

    @Nullable
    @Override
    public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord data) {
        // Tags are joined in display order with no spaces: ["Dipirona", "Insulina"] gives
        // "Dipirona,Insulina", and no tags gives "".
        String tagItemsTextSeparatedByComma = "";
        List<String> list = tagViewGroup.getTags();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                tagItemsTextSeparatedByComma += list.get(i);
            } else {
                tagItemsTextSeparatedByComma += "," + list.get(i);
            }

        }
        // Whatever medicines value the record held is replaced, and the same record object is
        // returned.
        data.setMedicines(tagItemsTextSeparatedByComma);
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_medicines;
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @OnClick(R.id.search_not_find_item)
    public void onViewClicked() {
        // Adds the typed text as a tag; clearing the field afterwards hides the results.
        tagViewGroup.addTag(searchEditText.getText().toString());
        searchEditText.setText("");
    }

    public void setData(@Nullable SmartMedicalRecord medicalRecord,
                        @NonNull List<SmartMedicalRecordItem> searchArrayItems) {
        // No record means no saved medicines.
        this.medicalRecord = medicalRecord != null ? medicalRecord : new SmartMedicalRecord();

        // Only the names are kept, and duplicate names are kept as given.
        for (SmartMedicalRecordItem recordItem : searchArrayItems) {
            searchArray.add(recordItem.getName());
        }
    }
}
