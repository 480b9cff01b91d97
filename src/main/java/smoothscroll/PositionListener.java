/*
 * Callback interface that receives an integer position when one is selected.
 */
package smoothscroll;

public interface PositionListener {
    void onPositionSelected(int position);
}
