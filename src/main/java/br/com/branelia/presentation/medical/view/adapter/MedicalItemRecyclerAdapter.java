package br.com.branelia.presentation.medical.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;

/**
 * Lists plain strings, each row reporting clicks on its container to the registered listener.
 */
public class MedicalItemRecyclerAdapter extends BaseRecyclerAdapter<String, MedicalItemRecyclerAdapter.ViewHolder> {

    /**
     * Componentes
     */
    private MedicalItemRecyclerAdapter.OnItemClickListener onItemClickListener;

    /**
     * Construtor da classe
     */
    public MedicalItemRecyclerAdapter() {
    }

    @Override
    public boolean validateData() {
        // Always reports the data as not valid, whatever the list holds.
        return false;
    }

    /**
     * Methodo herdado de RecyclerView.Adapter que ira criar um novo View Holder
     *
     * @param parent   ViewGroup pai onde a celula sera inserida.
     * @param viewType Inteiro com o tipo de view a ser inflada naquela celula.
     * @return Um objeto da classe ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(
                inflater.inflate(R.layout.view_item_medical_record, parent, false));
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
    public void setOnItemClickListener(@NonNull final MedicalItemRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Metodo utilizado para remover um item do adapter
     *
     * @param position Inteiro com a posição do item
     * @param item     Instancia da classe String
     */
    public void remove(final int position, @NonNull final String item){
        // Matches by equals, not by position: the first entry equal to item is removed, and its
        // index is announced.
        for(int i = 0; i < data.size(); i++){
            if (data.get(i).equals(item)) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * ViewHolder para montar cada item do RecyclerView
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Componentes
         */
        private final View container;
        private final TextView nameTextView;

        /**
         * Construtor da classe
         *
         * @param view View
         */
        ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.item_medical_record_container);
            nameTextView = view.findViewById(R.id.item_medical_record_text_view);
        }

        /**
         * Methodo utilizado para popular o view holder
         *
         * @param item     String
         * @param position Inteiro com o valor atual da celula.
         */
        void bind(@NonNull final String item, final int position) {
            nameTextView.setText(item);
            // A new click listener is set on each bind, so a recycled row reports the item it
            // shows now.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the click happens, so a row moved by a removal
                        // reports where it is now.
                        onItemClickListener.onItemCheckClick(getAdapterPosition(), item);
                    }
                }
            });
        }
    }

    /**
     * Interface utilizada para observar o click na lista
     */
    public interface OnItemClickListener {
        void onItemCheckClick(int position, @NonNull String item);
    }

}
