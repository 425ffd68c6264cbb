/*
 * Edits a medical record's diseases as removable tags, with a search box that suggests names from
 * a catalogue of record items. setData fills searchArray from the catalogue and keeps the record,
 * whose disease list seeds the tags in setupTagViewGroup. Typing runs createSearchList and shows
 * the matches. Tapping a match adds it as a tag, and when nothing matches the user can add the
 * typed text itself. onFragmentData joins the current tags with commas into the record. The
 * record's disease list is read once, at setup; after that the tag group holds the working state.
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

public class DiseaseFragment extends BaseFragment<BasePresenter> implements OnFragmentDataListener<SmartMedicalRecord> {

  public static DiseaseFragment newInstance(@Nullable SmartMedicalRecord medicalRecord,
      @NonNull List<SmartMedicalRecordItem> medicalRecordItemList) {
    DiseaseFragment fragment = new DiseaseFragment();
    fragment.setData(medicalRecord, medicalRecordItemList);
    // Also kept as arguments, which a fragment recreated by the system gets back.
    Bundle args = new Bundle();
    args.putSerializable(SmartMedicalRecord.class.getSimpleName(), medicalRecord);
    args.putSerializable(SmartMedicalRecordItem.class.getSimpleName(), new ArrayList<>(medicalRecordItemList));
    fragment.setArguments(args);
    return fragment;
  }

  @NonNull @Override protected BasePresenter createPresenter(@NonNull Context context) {
    return BasePresenter.nullPresenter(context);
  }

  @BindView(R.id.tag_view_group) protected TagViewGroup tagViewGroup;
  @BindView(R.id.search_edit_text) protected EditText searchEditText;
  @BindView(R.id.search_recycler_view) protected RecyclerView searchRecyclerView;
  @BindView(R.id.search_not_find_item) protected LinearLayout searchNotFindItem;
  @BindView(R.id.search_not_find_item_text_view) protected TextView searchNotFindItemTextView;
  @BindView(R.id.search_container) protected NestedScrollView searchContainer;

  private SmartMedicalRecord medicalRecord;
  /**
   * Catalogue names in the order given to setData, which is also the order of search results; each
   * setData call appends to it.
   */
  private List<String> searchArray = new ArrayList<>();
  private MedicalItemRecyclerAdapter searchMedicalItemRecyclerAdapter;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_disease;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A fragment recreated by the system had no setData call, so its data comes from the arguments.
    if (medicalRecord == null) {
      setData((SmartMedicalRecord) getArguments().getSerializable(SmartMedicalRecord.class.getSimpleName()),
          (List<SmartMedicalRecordItem>) getArguments().getSerializable(SmartMedicalRecordItem.class.getSimpleName()));
    }
    // Runs first because it creates the adapter that the text watcher from setupEdiText fills with
    // results.
    setupRecyclerView();
    setupEdiText();
    setupTagViewGroup();
  }

  private void setupTagViewGroup() {
    // The record's disease list seeds the initial tags.
    String[] array = new String[medicalRecord.getDiseaseList().size()];
    String[] tags = medicalRecord.getDiseaseList().toArray(array);
    tagViewGroup.addTags(tags);

    tagViewGroup.setTagItemListener(new TagViewGroup.TagItemListener() {
      // Tapping a tag does nothing; only its close control changes the tags.
      @Override public void onItemClickListener(@NonNull View view, @NonNull String tag) {

      }

      @Override public void onCloseItemClickListener(@NonNull View view, @NonNull String tag) {
        // removeTag updates the group's tag list and also detaches the view.
        tagViewGroup.removeTag(tag, view);
      }
    });
  }

  private void setupEdiText() {
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(@NonNull View v, boolean hasFocus) {
        // Losing focus hides the suggestions; they come back on the next change that leaves
        // non-empty text.
        if (!hasFocus) searchContainer.setVisibility(View.INVISIBLE);
      }
    });

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(@NonNull Editable s) {
        // Empty text, including the setText("") that follows each added tag, hides the suggestion
        // panel without searching.
        if (s.toString().isEmpty()) {
          searchContainer.setVisibility(View.INVISIBLE);
          return;
        }

        List<String> list = createSearchList(s.toString());
        searchMedicalItemRecyclerAdapter.setData(list);
        searchContainer.setVisibility(View.VISIBLE);

        // With no matches the panel still shows, holding only the offer to add the typed text. For
        // example, typing "xyz" offers "xyz", which onViewClicked then adds as a tag.
        if (list.isEmpty()) {
          searchNotFindItem.setVisibility(View.VISIBLE);
          searchNotFindItemTextView.setText(String.format("%s%s%s", "Deseja adicionar ", searchEditText.getText().toString(), "?"));
        }
        else {
          searchNotFindItem.setVisibility(View.GONE);
        }
      }
    });
  }

  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    searchMedicalItemRecyclerAdapter = new MedicalItemRecyclerAdapter();

    searchRecyclerView.setNestedScrollingEnabled(false);
    searchRecyclerView.setLayoutManager(layoutManager);
    searchRecyclerView.setAdapter(searchMedicalItemRecyclerAdapter);
    searchMedicalItemRecyclerAdapter.setOnItemClickListener(new MedicalItemRecyclerAdapter.OnItemClickListener() {
      @Override public void onItemCheckClick(int position, @NonNull String item) {
        // Items from createSearchList keep their names as listed, so that form is what gets added
        // as a tag. The check uses exact equality.
        if (tagViewGroupContains(item)) {
          Toast.makeText(getContext(), "Item já adicionado", Toast.LENGTH_SHORT).show();
        }
        else {
          tagViewGroup.addTag(item);
        }
        // Clearing the box fires afterTextChanged with empty text, which hides the suggestions.
        searchEditText.setText("");
      }
    });
  }

  /**
   * Exact comparison, sensitive to case and accents, unlike the normalised one in
   * createSearchList; a tag "diabetes" and a clicked "Diabetes" count as different here.
   */
  private boolean tagViewGroupContains(String item) {
    for (int i = 0; i < tagViewGroup.getTags().size(); i++) {
      if (tagViewGroup.getTags().get(i).equals(item)) return true;
    }
    return false;
  }

  @Override
  protected void tagScreenForAnalytics() {
  }

  /**
   * Joins the tags in group order with commas and no spaces. For example, tags "Asma" and
   * "Diabetes" give "Asma,Diabetes", and no tags give an empty string.
   */
  @Nullable @Override public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord medicalRecord) {
    String diseases = "";
    List<String> tags = tagViewGroup.getTags();
    for (int i = 0; i < tags.size(); i++) {
      if (i == 0) {
        diseases = tags.get(i);
      }
      else {
        diseases += "," + tags.get(i);
      }
    }
    medicalRecord.setDiseases(diseases);
    return medicalRecord;
  }

  /**
   * Keeps the record and appends each item's name to searchArray; setupTagViewGroup applies the
   * record to the views later.
   */
  public void setData(@Nullable SmartMedicalRecord medicalRecord, @NonNull List<SmartMedicalRecordItem> medicalRecordItemList) {
    // No record means no saved diseases.
    this.medicalRecord = medicalRecord != null ? medicalRecord : new SmartMedicalRecord();
    for (SmartMedicalRecordItem item : medicalRecordItemList) {
      searchArray.add(item.getName());
    }
  }

  /**
   * Matches by substring, ignoring case and accents. For example, "Hipertensão" becomes
   * "hipertensao" after NFD splits off the accent and non-ASCII marks are dropped, so typing
   * "TENSÃO" matches it. Results keep the listed name, and names already added as tags are left
   * out.
   */
  private List<String> createSearchList(@NonNull String word) {
    //Remover Acento
    word = Normalizer.normalize(word.toLowerCase(), Normalizer.Form.NFD);
    // Text made only of non-ASCII characters, such as an emoji, becomes empty here and then
    // matches every name that is not already a tag.
    word = word.replaceAll("[^\\p{ASCII}]", "");

    List<String> list = new ArrayList<>();

    for (String name : searchArray) {
      // Se este item contem a string word
      String item = Normalizer.normalize(name.toLowerCase(), Normalizer.Form.NFD);
      item = item.replaceAll("[^\\p{ASCII}]", "");
      if (item.contains(word)) {
        //Procurar se já foi adicionado no tagViewGroup
        boolean contains = false;
        // Tags are normalised the same way before comparing, so a tag typed as "diabetes" hides
        // the listed "Diabetes".
        for (String tag : tagViewGroup.getTags()) {
          tag = Normalizer.normalize(tag.toLowerCase(), Normalizer.Form.NFD);
          tag = tag.replaceAll("[^\\p{ASCII}]", "");
          if (tag.equals(item)) contains = true;
        }
        if (!contains) list.add(name);
      }
    }

    return list;
  }

  /**
   * Adds the typed text exactly as entered, without the tagViewGroupContains check that list taps
   * go through, then clears the box, which hides the panel.
   */
  @OnClick(R.id.search_not_find_item) public void onViewClicked() {
    tagViewGroup.addTag(searchEditText.getText().toString());
    searchEditText.setText("");
  }
}
