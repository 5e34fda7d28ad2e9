/*
 * Callback for a clicked row, given the clicked view and its adapter position.
 */
package transsion.sdk.viewholder;

import android.view.View;

public interface NewsItemClickListener {
    public void onItemClick(View view, int position);
}
