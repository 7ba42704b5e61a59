package cmj.baselibrary.data.result;

/**
 * Row of the user comment-support list. No screen reads its fields yet.
 */
public class GetUserCommentSupportResult {
}
