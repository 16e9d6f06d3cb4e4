/*
 * Draws clustered map markers for toponym items on a Google Map through the maps clustering
 * library, which calls the overridden hooks as it renders. Each single item gets a bitmap icon
 * chosen from its typology id and state, and a group of two or more becomes a cluster bubble whose
 * color depends on its size. The static helper turns a drawable resource into a bitmap so it can
 * be used as a marker icon.
 */
package gal.xunta.microtoponimia.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.ui.fragments.ToponimoMarker;

public class ToponimoRenderer extends DefaultClusterRenderer<ToponimoMarker> {

    private static String TAG = "_TOPONIMO_RENDERER";

    private final IconGenerator mIconGenerator;
    private final ImageView mImageView;

    private final ClusterManager<ToponimoMarker> clusterManager;
    private final IconGenerator mClusterIconGenerator;

    private final Context context;
    private final GoogleMap map;

    public ToponimoRenderer(Context context, GoogleMap map, ClusterManager<ToponimoMarker> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
        this.map = map;
        mIconGenerator = new IconGenerator(context);
        mImageView = new ImageView(context);

        this.clusterManager = clusterManager;
        this.mClusterIconGenerator = new IconGenerator(context.getApplicationContext());
    }

    /**
     * Rasterizes the drawable at its intrinsic size; that width and height must be positive,
     * because Bitmap.createBitmap rejects zero dimensions. Below Lollipop the drawable is wrapped
     * and mutated so this compat path can handle it.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this call nothing would be drawn into the
        // bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    protected String getClusterText(int bucket) {
        // The label is the bare bucket number with no suffix added.
        return String.valueOf(bucket);
    }

    @Override
    protected int getColor(int clusterSize) {
        // Sizes up to 10 are green, 11 to 100 use the parsed hex color, and anything above 100 is
        // deep orange; a cluster of 57, for example, takes the middle color.
        if (clusterSize <= 10) {
            return context.getResources().getColor(R.color.md_green_300);
        } else if (clusterSize <= 100) {
            return Color.parseColor("#D3B53D");
        } else {
            return context.getResources().getColor(R.color.md_deep_orange_300);
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(ToponimoMarker item, MarkerOptions markerOptions) {

        super.onBeforeClusterItemRendered(item, markerOptions);

        // A missing typology or typology id gives -1, and a null state becomes an empty string, so
        // iconToponimo always receives non-null inputs when choosing the icon resource.
        int id = item.getmToponimo().getTipoloxia() != null && item.getmToponimo().getTipoloxia().getId() != null ? item.getmToponimo().getTipoloxia().getId().intValue() : -1;
        String estado = item.getmToponimo().getEstado() != null ? item.getmToponimo().getEstado() : "";

        // The spelling becomes the marker title shown in its info window.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getBitmapFromVectorDrawable(context, TipoloxiaResponse.Parser.iconToponimo(id, estado))))
                .title(item.getmToponimo().getSpelling());

    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ToponimoMarker> cluster, MarkerOptions markerOptions) {
        // Keeps the library's default cluster bubble, which is built from getColor and
        // getClusterText above.
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<ToponimoMarker> cluster) {
        // Only a group of two or more is drawn as a cluster, so a lone toponym always appears with
        // its own typology icon.
        return cluster.getSize() > 1;
    }
}
