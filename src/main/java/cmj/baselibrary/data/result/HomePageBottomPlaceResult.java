package cmj.baselibrary.data.result;

/**
 * Row of the home page bottom places list. No screen reads its fields yet.
 */
public class HomePageBottomPlaceResult {
}
