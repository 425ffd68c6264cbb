/*
 * Shows SmartContact items from the inherited data list as rows inflated from view_item_contact,
 * each with the name's first letter, the full name, the primary number and a relationship label.
 * Row taps, and the delete entry of each row's popup menu, go to one OnItemOptionsClickListener
 * set through setOnItemClickListener. deleteById removes a contact from the list and tells the
 * RecyclerView which row went away.
 */
package br.com.branelia.presentation.contact.view.adapter;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.data.type.RelationshipType;

public class ContactsRecyclerAdapter extends BaseRecyclerAdapter<SmartContact, ContactsRecyclerAdapter.ViewHolder> {

    /**
     * One listener shared by all rows; it may still be null when a row is clicked, so every
     * callback checks it first.
     */
    private OnItemOptionsClickListener onItemOptionsClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into the inherited data list, so the list order is the row
        // order.
        holder.bind(data.get(position));
    }

    public void setOnItemClickListener(@NonNull OnItemOptionsClickListener onItemOptionsClickListener) {
        this.onItemOptionsClickListener = onItemOptionsClickListener;
    }

    /**
     * Linear scan using equals on ids; it stops at the first match, so with duplicate ids only the
     * earliest is removed, and an unknown id changes nothing and sends no notification.
     * notifyItemRemoved gets the same index i after the removal, so the RecyclerView animates the
     * right row away.
     */
    public void deleteById(@NonNull String id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public boolean validateData() {
        return false;
    }

    /**
     * Non-static inner class, so click handlers read the adapter's listener when the click happens
     * rather than when the row was bound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private TextView letterTextView;
        private TextView nameTextView;
        private TextView numberTextView;
        private TextView relationshipTextView;
        private ImageView optionsImageView;

        /**
         * A new PopupMenu is built and assigned here on every tap of the options icon.
         */
        private PopupMenu optionsPopupMenu;

        ViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;

            letterTextView = container.findViewById(R.id.letter_text_view);
            nameTextView = container.findViewById(R.id.name_text_view);
            numberTextView = container.findViewById(R.id.number_text_view);
            relationshipTextView = container.findViewById(R.id.relationship_text_view);
            optionsImageView = container.findViewById(R.id.options_image_view);
        }

        void bind(final SmartContact contact) {
            // Uses the upper-cased first character of the name, e.g. "maria" becomes "M".
            letterTextView.setText(contact.getName().substring(0, 1).toUpperCase());
            nameTextView.setText(contact.getName());
            numberTextView.setText(contact.getPrimaryNumber());
            // The stored relationship type goes through Integer.valueOf and
            // RelationshipType.fromInt, and that type's getName text is shown.
            relationshipTextView.setText(RelationshipType.fromInt(Integer.valueOf(contact.getRelationshipType())).getName());

            // Both click listeners are set again on each bind because holders are recycled; the
            // captured final contact ties each click to the item currently shown.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemOptionsClickListener != null) {
                        onItemOptionsClickListener.onItemClickListener(contact);
                    }
                }
            });

            optionsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    optionsPopupMenu = new PopupMenu(view.getContext(), optionsImageView);
                    optionsPopupMenu.getMenuInflater().inflate(R.menu.menu_contact_item, optionsPopupMenu.getMenu());
                    optionsPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Only the delete item is handled and reported as consumed with true;
                            // any other id returns false.
                            switch (item.getItemId()) {
                                case R.id.menu_contact_item_delete:
                                    if (onItemOptionsClickListener != null) {
                                        onItemOptionsClickListener.onDeleteClickListener(contact);
                                    }
                                    return true;

                                default:
                                    return false;
                            }
                        }
                    });
                    optionsPopupMenu.show();
                }
            });
        }
    }

    public interface OnItemOptionsClickListener {
        void onItemClickListener(@NonNull SmartContact contact);

        void onDeleteClickListener(@NonNull SmartContact contact);
    }
}
