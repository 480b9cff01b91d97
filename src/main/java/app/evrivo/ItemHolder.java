/*
 * Groups the views of one card and wires its three buttons to edit-mode click listeners built
 * around this holder and the given mode. disableButtons and enableButtons toggle all three buttons
 * together and, in step, clear or restore the AppListAdapter's handler, so that handler is set
 * only while the buttons are enabled.
 */
package app.evrivo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import actions.CardClickListener;

public final class ItemHolder
{

  public final LauncherFragment adapter;
  public final View itemView;
  public final RecyclerView recyclerView;
  public final AppListAdapter state;
  public final CardClickListener item;
  public final TextView nameView;
  public final TextView selectView;
  public final ImageView deleteButton;
  public final ImageView moreButton;
  public final TextView selectedText;

  public final void disableButtons()
  {
    selectView.setEnabled( false );
    deleteButton.setEnabled( false );
    moreButton.setEnabled( false );
    // The handler is nulled here and set back to item in enableButtons, so the two calls must be
    // paired for the adapter to get its handler back.
    state.handler = null;
  }

  public final void enableButtons()
  {
    selectView.setEnabled( true );
    deleteButton.setEnabled( true );
    moreButton.setEnabled( true );
    state.handler = item;
  }

  public ItemHolder( LauncherFragment adapter, int mode, View itemView, RecyclerView recyclerView,
                     AppListAdapter state, CardClickListener item,
                     TextView nameView, TextView selectView, ImageView deleteButton, ImageView moreButton )
  {
    this.adapter = adapter;
    this.itemView = itemView;
    this.recyclerView = recyclerView;
    this.state = state;
    this.item = item;
    this.nameView = nameView;
    this.selectView = selectView;
    this.deleteButton = deleteButton;
    this.moreButton = moreButton;

    // Looked up from itemView rather than passed in; findViewById yields null if the layout has no
    // tv_selected view.
    this.selectedText = itemView.findViewById( R.id.tv_selected );

    selectView.setOnClickListener( new EditModeClickListener( this, mode ));

    deleteButton.setOnClickListener( new ExitEditModeClickListener( this ) );

    // In edit mode the second button removes the selected apps from this card.
    moreButton.setOnClickListener( new CategoryRemoveClickListener( this, mode ));
  }
}
