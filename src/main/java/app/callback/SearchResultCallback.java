/*
 * Declares the callback that receives a loaded GetSearchAllResult search result.
 */
package app.callback;

import cmj.baselibrary.data.result.GetSearchAllResult;

public interface SearchResultCallback {
    void onSearchResult(GetSearchAllResult searchResult);
}
