package cmj.baselibrary.data.result;

/**
 * Row of the user sign-in history. No screen reads its fields yet.
 */
public class GetUserSignLog {
}
