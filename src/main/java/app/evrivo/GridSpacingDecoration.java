/*
 * Spaces the cells of a grid RecyclerView so each column gets an equal share of the width left
 * over after its fixed spacing.
 */
package app.evrivo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
  public final int totalWidth;
  public final int spacing;

  public GridSpacingDecoration( int totalWidth, int spacing )
  {
    this.totalWidth = totalWidth;
    this.spacing = spacing;
  }

  @Override
  public final void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
  {
    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // Other layout managers, or a width that the spacing already fills, leave the offsets
    // untouched.
    if ( !(layoutManager instanceof GridLayoutManager) )
      return;
    int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
    if ( this.totalWidth <= columnCount * this.spacing )
      return;
    // add left and right padding
    int horizontalPadding = (this.totalWidth - columnCount * this.spacing) / (columnCount * 2);
    // left/right padding of views that at the edges of the grid
    int sidePadding = horizontalPadding + (this.totalWidth -
      horizontalPadding * columnCount * 2 - this.spacing * columnCount) / 2;
    // Example with two columns, totalWidth 1003 and spacing 300: horizontalPadding is 403/4 = 100
    // and sidePadding is 100 + (1003 - 400 - 600)/2 = 101, so the division remainder goes to the
    // outer edges; remainder 0 positions get left 101 and right 100, remainder 1 positions get
    // left 100 and right 101.
    if ( parent.getChildAdapterPosition( view ) % columnCount == 0 )
      outRect.left = sidePadding;
    else
    {
      outRect.left = horizontalPadding;
      if ( parent.getChildAdapterPosition( view ) % columnCount == 1 )
      {
        outRect.right = sidePadding;
        return;
      }
    }
    outRect.right = horizontalPadding;
  }
}
