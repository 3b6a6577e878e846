/*
 * Plain holder with a single public ImageView reference and no behaviour.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.widget.ImageView;

public class GameItem {

	public ImageView item;

}
