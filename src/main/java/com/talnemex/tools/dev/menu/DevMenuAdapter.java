/*
 * Shows the developer menu as one flat RecyclerView list: for each category in sorted order, a
 * header row followed by its options. Each item's getType value selects both its layout and its
 * holder class, and headers are a private DevOption subtype so they can share the list with
 * options. Holders write changes straight back into the option objects, while the list itself is
 * built once in the constructor.
 */
package com.talnemex.tools.dev.menu;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talnemex.tools.dev.R;
import com.talnemex.tools.dev.menu.options.ActionOption;
import com.talnemex.tools.dev.menu.options.EditableBooleanOption;
import com.talnemex.tools.dev.menu.options.EditableTextOption;
import com.talnemex.tools.dev.menu.options.TextOption;

import java.util.ArrayList;
import java.util.Collection;

public class DevMenuAdapter extends RecyclerView.Adapter<DevMenuAdapter.BaseHolder> {

    /**
     * Outside the 0–3 range used by DevOption types, so headers never collide with an option row
     * type.
     */
    private static final int TYPE_HEADER = -1;

    /**
     * Snapshot taken at construction; categories or options added later appear only in a new
     * adapter.
     */
    private final ArrayList<DevOption> mItems = new ArrayList<>();

    public DevMenuAdapter() {
        for (DevCategory category : DevMenu.getInstance().getCategories()) {
            final Collection<DevOption> options = category.getOptions();
            // Empty categories are skipped entirely, so no header appears without rows under it.
            if (!options.isEmpty()) {
                mItems.add(new Header(category.getTitleRes()));
                for (DevOption option : options) {
                    mItems.add(option);
                }
            }
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutId(viewType), parent, false),
                viewType);
    }

    /**
     * Any type outside the four option types, including TYPE_HEADER, gets the header layout;
     * createHolder below must follow the same mapping.
     */
    private int getLayoutId(int viewType) {
        switch (viewType) {
            case DevOption.TYPE_ACTION:
                return R.layout.dev_menu_action;
            case DevOption.TYPE_TEXT:
                return R.layout.dev_menu_text;
            case DevOption.TYPE_EDITABLE_TEXT:
                return R.layout.dev_menu_editable_text;
            case DevOption.TYPE_EDITABLE_BOOLEAN:
                return R.layout.dev_menu_editable_boolean;
            default:
                return R.layout.dev_menu_header;
        }
    }

    @NonNull
    private BaseHolder createHolder(View view, int viewType) {
        switch (viewType) {
            case DevOption.TYPE_ACTION:
                return new ActionHolder(view);
            case DevOption.TYPE_TEXT:
                return new TextHolder(view);
            case DevOption.TYPE_EDITABLE_TEXT:
                return new EditableTextHolder(view);
            case DevOption.TYPE_EDITABLE_BOOLEAN:
                return new EditableBooleanHolder(view);
            default:
                return new HeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        // The holder's class matches the item's type because both come from getItemViewType for
        // this position.
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    /**
     * Switch row that writes the toggled state into the option as soon as it changes.
     */
    private static final class EditableBooleanHolder extends BaseHolder {
        private final SwitchCompat mSwitcher;

        public EditableBooleanHolder(View itemView) {
            super(itemView);
            mSwitcher = (SwitchCompat) itemView.findViewById(R.id.switcher);
        }

        @Override
        public void bind(DevOption devOption) {
            // Each holder checks the type before casting; a mismatched item leaves the row's views
            // as they were.
            if (devOption.getType() == DevOption.TYPE_EDITABLE_BOOLEAN) {
                final EditableBooleanOption option = (EditableBooleanOption) devOption;
                // Drops the listener from a previous binding first, so setting the checked state
                // for this option does not write it into the old option.
                mSwitcher.setOnCheckedChangeListener(null);
                update(option);

                mSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        option.setValue(isChecked);
                        // Redraws from the option, so the switch shows the value read back rather
                        // than the raw click.
                        update(option);
                    }
                });
            }
        }

        private void update(EditableBooleanOption option) {
            mSwitcher.setText(option.getTitleRes());
            mSwitcher.setChecked(option.getValue());
        }
    }

    /**
     * Row showing an option's display text; tapping it opens a dialog that edits the option's raw
     * value.
     */
    private static final class EditableTextHolder extends BaseHolder implements View.OnClickListener {
        private final TextView mHeader;
        private final TextView mText;
        /**
         * Set on each bind and read by onClick, so a recycled row edits whichever option it was
         * last bound to.
         */
        private EditableTextOption mOption;

        public EditableTextHolder(View itemView) {
            super(itemView);

            mHeader = (TextView) itemView.findViewById(R.id.header);
            mText = (TextView) itemView.findViewById(R.id.text);
            // The click listener is set once here because it reads mOption rather than capturing
            // an option.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(DevOption option) {
            if (option.getType() == DevOption.TYPE_EDITABLE_TEXT) {
                mOption = (EditableTextOption) option;
                mHeader.setText(mOption.getTitleRes());
                updateValue();
            }
        }

        private void updateValue() {
            mText.setText(mOption.getText());
        }

        @Override
        public void onClick(View v) {
            // The dialog content is inflated with the alert dialog theme resolved by DialogHelper.
            final View dialogView = DialogHelper.inflateDialogView(v.getContext(), R.layout.dev_menu_edit_dialog);
            final EditText editText = (EditText) dialogView.findViewById(R.id.edit_text);
            editText.setText(mOption.getValue());
            // Puts the cursor after the existing value.
            editText.setSelection(editText.getText().length());
            new AlertDialog.Builder(v.getContext())
                    .setView(dialogView)
                    .setTitle(mOption.getTitleRes())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The value is written only when OK is pressed; dismissing the dialog
                            // leaves the option unchanged.
                            mOption.setValue(editText.getText().toString());
                            updateValue();
                        }
                    })
                    .show();
        }
    }

    /**
     * Read-only row: a title and the option's text, both set on bind.
     */
    private static final class TextHolder extends BaseHolder {
        private final TextView mHeader;
        private final TextView mText;

        public TextHolder(View itemView) {
            super(itemView);

            mHeader = (TextView) itemView.findViewById(R.id.header);
            mText = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(DevOption option) {
            if (option.getType() == DevOption.TYPE_TEXT) {
                final TextOption textOption = (TextOption) option;
                mHeader.setText(textOption.getTitleRes());
                mText.setText(textOption.getText());
            }
        }
    }

    private static final class ActionHolder extends BaseHolder {
        private final TextView mText;

        public ActionHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(final DevOption option) {
            if (option.getType() == DevOption.TYPE_ACTION) {
                final ActionOption action = (ActionOption) option;
                mText.setText(action.getTitleRes());
                // The listener is replaced on every bind so a recycled row runs the action of the
                // option it now shows.
                mText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.run();
                    }
                });
            }
        }
    }

    /**
     * Category title row; its layout reuses the 'text' view id.
     */
    private static final class HeaderHolder extends BaseHolder {
        private final TextView mHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            mHeader = (TextView) itemView.findViewById(R.id.text);
        }

        @Override
        public void bind(DevOption option) {
            if (option.getType() == TYPE_HEADER) {
                final Header header = (Header) option;
                mHeader.setText(header.getTitleRes());
            }
        }
    }

    public static abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(DevOption option);
    }

    /**
     * List item with only a title, used to place category headers in the same list as options.
     */
    private static final class Header extends DevOption {

        public Header(int titleRes) {
            super(titleRes);
        }

        @Override
        public int getType() {
            return TYPE_HEADER;
        }
    }
}
