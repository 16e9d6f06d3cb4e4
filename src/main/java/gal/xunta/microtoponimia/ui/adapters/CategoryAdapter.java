/*
 * Feeds a category spinner whose first row is a hint and whose remaining rows show the labels of
 * the list items. The list may hold categories, subcategories or sub-subcategories. The type of
 * the first element chooses the hint text, and the type of each later item chooses which label
 * getter is used. getView and getDropDownView both send position 0 to initialSelection and every
 * other position to getCustomView, which shifts the index down by one.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.util.KeyboardUtils;

import java.util.List;

import timber.log.Timber;

public class CategoryAdapter extends ArrayAdapter {

    List mData;


    public CategoryAdapter(@NonNull Context context, int resource, @NonNull List data) {
        super(context, resource, data);
        mData = data;
    }

    @Override
    public int getCount() {
        // One extra row for the hint. An empty list reports no rows, as the hint depends on the
        // type of the first item.
        return mData.isEmpty() ? 0 : mData.size() + 1;
    }


    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The keyboard is hidden whenever a dropdown row is built. The cast requires the adapter's
        // context to be an Activity, or it throws ClassCastException.
        KeyboardUtils.hideKeyboard((Activity) getContext());
        return position == 0 ? initialSelection(position, convertView, parent, true) : getCustomView(position, convertView, parent, true);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return position == 0 ? initialSelection(position, convertView, parent, false) : getCustomView(position, convertView, parent, false);
    }

    private View getCustomView(int position, View view, ViewGroup parent, Boolean isDropDownview) {
        // A view that is null or a TextView is replaced by a newly inflated row, so recycled rows
        // are not reused here.
        if (view == null || view instanceof TextView) {
            //Inflate your custom row layout as empty item view
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        if (isDropDownview) {
            // Dropdown rows remove the parent's top and bottom padding but keep its left and right
            // padding.
            parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);
        }

        // To account for the hint item at index 0
        int newPosition = position - 1;
        ((TextView) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.avenir_light));

        // For example, position 3 shows list item 2. An item of none of the three types keeps the
        // inflated row's default text.
        if (mData.get(newPosition) instanceof Tipoloxia) {
            ((TextView) view).setText(((Tipoloxia) mData.get(newPosition)).getLabel());
        }

        if (mData.get(newPosition) instanceof TipoloxiaSubtipo) {
            ((TextView) view).setText(((TipoloxiaSubtipo) mData.get(newPosition)).getLabel());
        }

        if (mData.get(newPosition) instanceof TipoloxiaSubSubtipo) {
            ((TextView) view).setText(((TipoloxiaSubSubtipo) mData.get(newPosition)).getLabel());
        }


        return view;
    }

    private View initialSelection(int position, View view, ViewGroup parent, boolean isDropDownview) {
        if (view == null || view instanceof TextView) {
            //Inflate your custom row layout as empty item view
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        ((TextView) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.avenir_light));
        ((TextView) view).setTextColor(getContext().getResources().getColor(R.color.secondary_text));
        // Vertical padding is removed from the parent for both the closed spinner and the
        // dropdown.
        parent.setPadding(parent.getPaddingLeft(), 0, parent.getPaddingRight(), 0);

        if (mData.get(0) instanceof Tipoloxia) {
            ((TextView) view).setText(getContext().getString(R.string.category_hint_spinner));
            // For a top-level category list, the hint row in the dropdown is shrunk to one pixel
            // high, which nearly hides it there while the closed spinner still shows the hint.
            // Subcategory lists keep a full-height hint row.
            if (isDropDownview && position == 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = 1;
                view.setLayoutParams(params);
            }
        } else if (mData.get(0) instanceof TipoloxiaSubtipo) {
            ((TextView) view).setText(getContext().getString(R.string.subcategory_hint_spinner));
        } else if (mData.get(0) instanceof TipoloxiaSubSubtipo) {
            ((TextView) view).setText(getContext().getString(R.string.subsubcategory_hint_spinner));
        }

        // Logs the hint's text size, in pixels, at info level on every call.
        Timber.i("El tamaño es %s", ((TextView) view).getTextSize());

        return view;
    }


}
