/*
 * Feeds a category spinner from a SuggestionPresenter. Row 0 is a hint, and each later row shows
 * the presenter item one place earlier. Items are never stored in the ArrayAdapter itself;
 * getCount asks the presenter how many items the current category type has and adds one for the
 * hint. setmPresenter and setmActualType must both be called before the spinner asks for its count
 * or rows.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

@SuppressWarnings({"PMD.ProtectedMember"})
public class TipoloxiaAdapter extends ArrayAdapter<TipoloxiaAdapter.Viewholder> {
    Context context;
    SuggestionPresenter mPresenter;
    // Selects which of the presenter's lists the adapter reads and which hint row 0 shows.
    SuggestionPresenter.TipoCategoria mActualType;

    public TipoloxiaAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    // Example: 4 presenter items give 5 rows, and position 4 binds presenter item 3.
    @Override
    public int getCount() {
        return mPresenter.getActualSize(mActualType)+1;
    }
    // The dropdown rows and the closed spinner are built the same way. getView and getDropDownView
    // are both overridden, so the resource passed to the constructor is never used for rows.
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            if (position == 0) {
                if (mActualType == SuggestionPresenter.TipoCategoria.TIPOLOXIA) {
                    return initialSelectionTipoloxia(position, convertView, parent, true);
                } else {
                    return initialSelection(position, convertView, parent );
                }

            } else {
                return getCustomView(position, convertView, parent).getText();
            }

    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if (position == 0) {
            if (mActualType == SuggestionPresenter.TipoCategoria.TIPOLOXIA) {
                return initialSelectionTipoloxia(position, convertView, parent, true);
            } else {
                return initialSelection(position, convertView, parent );
            }
        } else {
            return getCustomView(position, convertView, parent).getText();
        }

    }

    // Passes position to the presenter as given, whereas getCustomView shifts it down by one to
    // skip the hint row.
    public String returnItemPosition(int position) {
        return mPresenter.getActualTitle(position,mActualType);
    }

    // Wraps the inflated row, whose root must be a TextView, so the presenter can set its title
    // through TipoloxiaView.
    public static class Viewholder implements  TipoloxiaView {

        TextView text;

        public Viewholder(@NonNull View itemView) {
            super();
            text = (TextView)itemView;
        }

        public String getString() {
            return text.getText().toString();
        }

        public TextView getText() {
            return text;
        }


        @Override
        public void setTitle(String title){
            text.setText(title);
        }
    }

    public interface TipoloxiaView{
        void setTitle(String title);
    }

    // Inflates a new row on every call, ignoring convertView, and asks the presenter to fill it
    // with item position - 1. This method and both hint builders also clear the parent's top and
    // bottom padding.
    private Viewholder getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        final Viewholder holder = new Viewholder(view);
        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);
        mPresenter.onBindRepositoryRowViewAtPosition(position - 1, holder, mActualType);
        return holder;
    }

    private View initialSelection(int position, View convertView,
                                  ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        Viewholder holder = new Viewholder(view);

        holder.text.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_light));
        holder.text.setTextColor(context.getResources().getColor(R.color.secondary_text));

        String initialSelection = "";
        // SUBTIPOLOXIA gets the subcategory hint, and any other type reaching this method gets the
        // sub-subcategory hint.
        if (mActualType == SuggestionPresenter.TipoCategoria.SUBTIPOLOXIA) {
            initialSelection = context.getString(R.string.subcategory_hint_spinner);
        } else {
            initialSelection = context.getString(R.string.subsubcategory_hint_spinner);
        }

        holder.text.setText(initialSelection);
        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);

        // return view
        return holder.text;
    }

    // Builds the hint for the TIPOLOXIA type in the secondary text colour and the light font. The
    // hint row is made neither focusable nor clickable.
    private View initialSelectionTipoloxia(int position, View convertView,
                                  ViewGroup parent, boolean hide) {


        TextView view = null;
        TextView itemView = (TextView) convertView;
        if ( (itemView == null)  || (itemView instanceof TextView)) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(
                     android.R.layout.simple_spinner_dropdown_item, parent, false);
        } else { view = itemView; }

        view.setTypeface(ResourcesCompat.getFont(getContext(), R.font.avenir_light));
        view.setTextColor(getContext().getResources().getColor(R.color.secondary_text));

        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);



        view.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_light));
        view.setTextColor(context.getResources().getColor(R.color.secondary_text));
        view.setFocusable(false);
        view.setClickable(false);


        String initialSelection = "";
            initialSelection = context.getString(R.string.category_hint_spinner);


        view.setText(initialSelection);


        // Both callers pass true, so the TIPOLOXIA hint is one pixel high in the closed spinner
        // and in the dropdown. getLayoutParams is non-null here because inflate was given the
        // parent.
        if (hide) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 1;
            view.setLayoutParams(params);
        }

        // return view
        return view;
    }
    public void setmActualType(SuggestionPresenter.TipoCategoria category) {
        mActualType = category;
    }

    public void setmPresenter(SuggestionPresenter presenter) {
        mPresenter = presenter;
    }
}
