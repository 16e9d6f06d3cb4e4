package gal.xunta.microtoponimia.util;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Makes the full-screen gallery stop on one whole picture at a time.
 */
public class SnapHelper extends PagerSnapHelper {
}
