package cmj.baselibrary.data.result;

/**
 * Row of the search hot-word list. No screen reads its fields yet.
 */
public class GetSearchHotWordResult {
}
