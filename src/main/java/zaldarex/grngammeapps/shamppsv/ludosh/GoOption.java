/*
 * Plain holder pairing a from index and a to index with an ImageView.
 */
package zaldarex.grngammeapps.shamppsv.ludosh;

import android.widget.ImageView;

public class GoOption 
{
	public int indexFrom,indexTo;
	ImageView item;

}
