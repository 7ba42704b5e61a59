package adapter;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {

    int getItemCount();

    /**
     * The item shown at index; the wheel draws its toString().
     */
    Object getItem(int index);

    int indexOf(Object item);
}
