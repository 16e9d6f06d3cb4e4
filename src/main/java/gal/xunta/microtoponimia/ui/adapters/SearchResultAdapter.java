/*
 * Shows search suggestions in a RecyclerView. The rows are a free-text search row for the typed
 * text, a section title, then concello results followed by parroquia results. updateData fills the
 * two result maps according to the filter type, and setFirstItem sets the typed text; both trigger
 * a full rebind. getItemViewType maps positions to row kinds by fixed offsets, and the position
 * helpers subtract those same offsets to index into the maps. Clicks go to the SearchListener,
 * which must be set through setmSearchListener before any row is tapped, and a handled click
 * clears the results.
 */
package gal.xunta.microtoponimia.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment;
import gal.xunta.microtoponimia.ui.listeners.SearchListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Keyed by id and valued by display name. LinkedHashMap keeps the order in which updateData
     * copied the entries, which is the order the rows appear in.
     */
    private LinkedHashMap<Integer,String> mConcellos;
    private LinkedHashMap<Integer,String> mParroquias;
    /**
     * Text typed by the user. It starts as an empty string rather than null, so getItemCount can
     * call isEmpty on it.
     */
    private String mFirstItem;
    /**
     * View-type codes returned by getItemViewType. In this class TOPONIMO_TYPE_ACTUAL_TOPONIMO
     * only selects a label in ResultViewholder.
     */
    public static final int TOPONIMO_TYPE_CONCELLO = 1;
    public static final int TOPONIMO_TYPE_PARROQUIA = 2;
    public static final int TOPONIMO_TYPE_ACTUAL_TOPONIMO = 3;
    public static final int TOPONIMO_TITLE = 4;
    public static final int TOPONIMO_SEARCH = 5;
    private SearchListener mSearchListener;

    public SearchResultAdapter(Context context) {
        mContext= context;
        mFirstItem = "";
        mConcellos = new LinkedHashMap<>();
        mParroquias = new LinkedHashMap<>();

    }
    /**
     * Both maps are cleared first, then only the maps the filter type asks for are copied in.
     * CONCELLO leaves parroquias empty, PARROQUIA leaves concellos empty, and a type matching no
     * case leaves both empty.
     */
    public void updateData(Map<Integer, String> concellos, Map<Integer, String> parroquias, ToponimoFilterType type) {
        mConcellos.clear();
        mParroquias.clear();
        switch (type) {
            case ALL_TOPONIMOS:
                mConcellos.putAll(concellos);
                mParroquias.putAll(parroquias);
                break;
            case CONCELLO:
                mConcellos.putAll(concellos);
                break;
            case PARROQUIA:
                mParroquias.putAll(parroquias);
                break;
        }
        notifyDataSetChanged();
    }
    public void setmSearchListener(SearchListener mSearchListener) {
        this.mSearchListener = mSearchListener;
    }
    /**
     * Once both maps are empty, getItemCount drops the title row and counts only the search row,
     * if there is typed text.
     */
    public void reset() {
        if (mConcellos != null) {
            mConcellos.clear();
        }
        if (mParroquias != null) {
            mParroquias.clear();
        }
        notifyDataSetChanged();
    }
    public void setFirstItem(String firstItem) {
        mFirstItem = firstItem;
        notifyDataSetChanged();
    }





    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Only search and result rows get a click listener; the title row is inert. Any other
        // code, including -1 from getItemViewType, falls to the result layout.
        if(viewType==TOPONIMO_SEARCH){
            View v = layoutInflater.inflate(R.layout.simple_list_item,parent,false);
            SearchViewHolder viewHolder = new SearchViewHolder(v);
            setUpViewholder(viewType,viewHolder);
            return viewHolder;
        } else if(viewType== TOPONIMO_TITLE){
            View v = layoutInflater.inflate(R.layout.section,parent,false);
            return new TitleViewHolder(v);
        } else {
            View v = layoutInflater.inflate(R.layout.two_list_item,parent,false);
            ResultViewholder resultViewholder = new ResultViewholder(v,viewType);
            // Dims the second line, which holds the type label set by ResultViewholder.bindData.
            resultViewholder.mText2.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            setUpViewholder(viewType,resultViewholder);
            return resultViewholder;
        }
    }

    /**
     * The listener reads the adapter position at click time rather than at creation, because
     * RecyclerView rebinds the same holder to other positions.
     */
    private void setUpViewholder(int type, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(v -> {
            if (type == TOPONIMO_SEARCH) {
                // The request starts from the region-wide request built by HomeMapFragment, then
                // is limited to toponyms and named by the typed text. reset runs after the
                // listener, so the list empties once the search is handed off.
                ToponimoPaxinadoRequest request = HomeMapFragment.createNewRequestGaliciaRexion();
                request.setOnlyToponimo(true);
                request.setNome(mFirstItem);
                mSearchListener.onClickSearchFirstItem(request);
                reset();

            } else if (type== TOPONIMO_TYPE_CONCELLO){
                // Adapter position minus the two header rows gives the map index, so position 3
                // selects the second concello.
                setClickListenerView(mConcellos,getClickConcelloPosition(viewHolder.getAdapterPosition()), TOPONIMO_TYPE_CONCELLO);
            } else if (type == TOPONIMO_TYPE_PARROQUIA){
                // Example: with 2 concellos, position 5 gives 5 - (2 + 2) = 1, which is the second
                // parroquia.
                setClickListenerView(mParroquias,getClickParroquiaPosition(viewHolder.getAdapterPosition()), TOPONIMO_TYPE_PARROQUIA);
            }
        });
    }

    /**
     * Copies the values into an array and returns the one at place index in iteration order. It
     * returns null when index is at or past the size, and each call is linear in the map size.
     */
    public Object getElementByIndex(Map map, int index) {
        if (map.values().size() >= 0 && map.values().size() > index) {
            return map.values().toArray()[index];
        }
        return null;
    }
    /**
     * Same lookup as getElementByIndex, but for the key, which is the id of the result.
     */
    public Object getKeyByIndex(Map map, int index) {
        if (map.values().size() >= 0 && map.values().size() > index) {
            return new ArrayList<>(map.keySet()).get(index);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType()== TOPONIMO_TYPE_CONCELLO){
            // The position is shifted past the two header rows before lookup. A null value leaves
            // the holder showing whatever it was last bound to.
            String o =   (String)getElementByIndex(mConcellos,getConcelloPosition(position));
            if (o != null) {
                ResultViewholder resultViewholder = (ResultViewholder) holder;
                resultViewholder.bindData(o);
            }

        } else if (holder.getItemViewType()== TOPONIMO_TYPE_PARROQUIA){
            String o =   (String)getElementByIndex(mParroquias,getParroquiaPosition(position));
            if (o != null) {
                ResultViewholder resultViewholder = (ResultViewholder) holder;
                resultViewholder.bindData(o);
            }
        } else if (holder.getItemViewType()== TOPONIMO_SEARCH){
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
            // The row reads as the prefix string, then the typed text, then a closing double
            // quote.
            searchViewHolder.bindData(mContext.getString(R.string.prefix_find_toponimo)+mFirstItem+"\"");
        } else if (holder.getItemViewType()== TOPONIMO_TITLE){
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.mText.setText(mContext.getString(R.string.find_toponimo_title));
        }

    }



    /**
     * Example: typed text plus 2 concellos and 3 parroquias give 1 + 1 + 2 + 3 = 7 rows. The title
     * counts once, and only when at least one map has entries.
     */
    @Override
    public int getItemCount() {
        int number = 0;
        if (!mFirstItem.isEmpty()) number++;
        if (mConcellos != null &&mConcellos.size()>0 ||  mParroquias != null && mParroquias.size()>0){
            number++;
        }
        if (mConcellos!= null) number = number + mConcellos.size();
        if (mParroquias != null ) number = number + mParroquias.size();
        return number;
    }

    /**
     * With 2 concellos and 3 parroquias, positions 2 and 3 are concellos, positions 4 to 6 are
     * parroquias, and any position from 7 on gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        int concellos = mConcellos.size();
        int parroquias = mParroquias.size();

        if (position == 0) {
            return TOPONIMO_SEARCH;
        } else if(position == 1) {
            return TOPONIMO_TITLE;
        } else if(position<(2 +concellos )){
            return TOPONIMO_TYPE_CONCELLO;
        }else if(position < (2 + concellos +parroquias)) {
            return TOPONIMO_TYPE_PARROQUIA;
        }
        return -1;
    }

    /**
     * Header rows get fixed negative ids that differ from each other. Result rows take the map key
     * at their index.
     */
    @Override
    public long getItemId(int position) {
        switch (getItemViewType(position)) {
            case TOPONIMO_SEARCH:
                return -2;
            case TOPONIMO_TITLE:
                return -4;
            case TOPONIMO_TYPE_CONCELLO:
                return (long) getKeyByIndex(mConcellos, getConcelloPosition(position));
            case TOPONIMO_TYPE_PARROQUIA:
                return  (long) getKeyByIndex(mParroquias, getParroquiaPosition(position));
            default: return -3;

        }
    }

    public int getConcelloCount() {
        if (mConcellos != null) {
            return mConcellos.size();
        } else return 0;
    }
    /**
     * The click helpers apply the same offsets as the binding helpers below, so a click resolves
     * to the entry that row was bound to.
     */
    private int getClickParroquiaPosition(int position) {
        return position - (2 + getConcelloCount());
    }
    public int getParroquiaPosition(int position) {
        position = position - (2 + getConcelloCount());
        return position;
    }
    private int getClickConcelloPosition(int position) {
        return position - 2;
    }
    public int getConcelloPosition(int position) {
        position = position - 2;
        return position;
    }

    /**
     * Reads name and id before reset clears the maps, so the listener still receives them. Nothing
     * happens when the index is past the end of the map.
     */
    public void setClickListenerView(Map<Integer,String> elements, int position, int type) {
        String text =(String)  getElementByIndex(elements,position);
        Integer id = (Integer) getKeyByIndex(elements, position );
        if (text != null && id != null) {
            reset();
            mSearchListener.onClickDivision(text,type, id);
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView mText;
        private ImageView Image;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            mText = itemView.findViewById(R.id.search_item_text);
            Image = itemView.findViewById(R.id.search_item_image);
        }

        public void bindData(String title) {
            mText.setText(title);
        }
    }
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            mText = itemView.findViewById(R.id.section_text);

        }
    }
    /**
     * The type is fixed when the holder is created. This is enough because RecyclerView reuses a
     * holder only for rows of the same view type.
     */
    public static class ResultViewholder extends RecyclerView.ViewHolder {

        private TextView mText1;
        private TextView mText2;
        private int mType;

        public ResultViewholder(@NonNull View itemView, int type) {
            super(itemView);
            // Elevation is only available from API 21, so older devices keep a flat row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setElevation(2);
            }
            itemView.setBackgroundColor(Color.parseColor("white"));
            mText1 = itemView.findViewById(R.id.text1);
            mText2 = itemView.findViewById(R.id.text2);
            mType = type;
        }

        public void bindData(String result) {
            mText1.setText(result);
            mText2.setText(parseType(mType));
        }
        /**
         * Turns the stored view type into the label for the second line; an unknown type gives an
         * empty string.
         */
        private String parseType(int type) {
            String actualString ="";
            switch (type) {
                case TOPONIMO_TYPE_CONCELLO:
                    actualString =  "Concello";
                    break;
                case TOPONIMO_TYPE_PARROQUIA:
                    actualString =  "Parroquia";
                    break;
                case TOPONIMO_TYPE_ACTUAL_TOPONIMO:
                    actualString =  "ToponimoResponse";
                    break;
            }
            return actualString;
        }

    }
}
