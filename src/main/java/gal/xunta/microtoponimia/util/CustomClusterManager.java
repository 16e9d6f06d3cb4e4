package gal.xunta.microtoponimia.util;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class CustomClusterManager.
 *
 */
public class CustomClusterManager<T extends ClusterItem> extends ClusterManager<T> {

	/**
	 * Instantiates a new custom cluster manager.
	 *
	 * @param context the context
	 * @param map the map
	 */
	public CustomClusterManager(Context context, GoogleMap map) {
		super(context, map);
	}
	
	/**
	 * Items in same location.
	 *
	 * @param cluster the cluster
	 * @return true, if any other item lies at the first item's position
	 */
	public boolean itemsInSameLocation(Cluster<T> cluster) {
		final double MIN_DIFF = 1e-06;
		
		LinkedList<T> list = new LinkedList<>(cluster.getItems());
		T root = list.remove(0);
		double lon = root.getPosition().longitude;
		double lat = root.getPosition().latitude;
		
		for (T item : list) {
			double lonDiff = lon - item.getPosition().longitude;
			double latDiff = lat - item.getPosition().latitude;
			if (-MIN_DIFF < lonDiff && lonDiff < MIN_DIFF &&
				-MIN_DIFF < latDiff && latDiff < MIN_DIFF) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Removes the items.
	 *
	 * @param items the items
	 */
	public void removeItems(List<T> items) {
		for (T item: items) {
			removeItem(item);
		}
	}
}
