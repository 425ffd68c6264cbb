package br.com.branelia.presentation.medical.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;

/**
 * Lists MedicalChoice entries as check boxes. Entries that have a description also get a text
 * field that is shown only while the box is checked.
 */
public class MedicalChoiceRecyclerAdapter
        extends BaseRecyclerAdapter<MedicalChoice, MedicalChoiceRecyclerAdapter.ViewHolder> {

    /**
     * Componentes
     */
    private MedicalChoiceRecyclerAdapter.OnItemClickListener onItemClickListener;

    /**
     * Configuracoes
     */
    private String hint = "";

    /**
     * Construtor da classe
     */
    public MedicalChoiceRecyclerAdapter() {
    }

    @Override
    public boolean validateData() {
        // Always reports the data as not valid, whatever the list holds.
        return  false;
    }

    /**
     * Methodo herdado de RecyclerView.Adapter que ira criar um novo View Holder
     *
     * @param parent   ViewGroup pai onde a celula sera inserida.
     * @param viewType Inteiro com o tipo de view a ser inflada naquela celula.
     * @return Um objeto da classe MedicalChoiceRecyclerAdapter.ViewHolder
     */
    @NonNull
    @Override
    public MedicalChoiceRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                      int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MedicalChoiceRecyclerAdapter.ViewHolder(
                inflater.inflate(R.layout.view_item_medical_record_choice, parent, false));
    }

    /**
     * Metodo herdado de RecyclerView.Adapter que ira dizer como cada celula ira se comportar. Aqui
     * populamos o ViewHolder com o item daquela posicao.
     *
     * @param holder   Objeto da classe ViewHolder
     * @param position Inteiro com o valor atual da celula.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(data.get(position), position);
    }

    /**
     * Metodo utilizado para observar o click em cada um dos itens da lista
     *
     * @param onItemClickListener Objeto da classe OnItemClickListener
     */
    public void setOnItemClickListener(@NonNull final MedicalChoiceRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Metodo utilizado para setar o valor hint no campo edit text
     *
     * @param hint String
     */
    public void setEdiTextHint(@NonNull final String hint) {
        // Read only when a row is bound. Rows already on screen keep the old hint until they are
        // bound again.
        this.hint = hint;
    }

    /**
     * ViewHolder para montar cada item do RecyclerView
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Componentes
         */
        private final TextView titleTextView;
        private final CheckBox itemCheckBox;
        private final EditText itemEditText;

        /**
         * Observador da descricao do item atualmente ligado a este ViewHolder
         */
        private TextWatcher descriptionWatcher;

        /**
         * Construtor da classe
         *
         * @param view View
         */
        ViewHolder(View view) {
            super(view);

            titleTextView = view.findViewById(R.id.item_name);
            itemCheckBox = view.findViewById(R.id.item_check_box);
            itemEditText = view.findViewById(R.id.item_edit_text);
        }

        /**
         * Methodo utilizado para popular o view holder
         *
         * @param item     MedicalChoice
         * @param position Inteiro com o valor atual da celula.
         */
        void bind(@NonNull final MedicalChoice item, final int position) {
            // A recycled holder may still hold the listeners of its previous row. Both are
            // detached below before the new item's state is written.
            titleTextView.setText(item.getName());

            // Clearing the listener first stops setChecked from firing the previous row's listener
            // and writing this item's state into that item.
            itemCheckBox.setOnCheckedChangeListener(null);
            itemCheckBox.setChecked(item.isChecked());
            itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (onItemClickListener != null) {

                        // The model only changes while a listener is registered. Without one, the
                        // box toggles but the item keeps its old checked state.
                        item.setChecked(checked);
                        onItemClickListener.onItemCheckClick(position, item);

                        if (item.hasDescription()) {
                            // The description field follows the check state, but only for items
                            // that have a description.
                            itemEditText.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            });

            // Remove o observador do item anterior antes de reutilizar a celula
            if (descriptionWatcher != null) {
                // Without this, text typed into a recycled row would also be written into the
                // description of the item it showed before.
                itemEditText.removeTextChangedListener(descriptionWatcher);
                descriptionWatcher = null;
            }

            if (item.hasDescription()) {
                itemEditText.setHint(hint);
                // The text is set while no watcher is attached, so loading the stored description
                // does not call setDescription back.
                itemEditText.setText(item.getDescription());
                descriptionWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit is copied into the item at once, so the typed text survives
                        // scrolling and rebinding.
                        item.setDescription(editable.toString());
                    }
                };
                itemEditText.addTextChangedListener(descriptionWatcher);
                itemEditText.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            } else {
                // A recycled row may still show the previous item's description field.
                itemEditText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Interface utilizada para observar o click na lista
     */
    public interface OnItemClickListener {
        void onItemCheckClick(int position, @NonNull MedicalChoice item);
    }

}
