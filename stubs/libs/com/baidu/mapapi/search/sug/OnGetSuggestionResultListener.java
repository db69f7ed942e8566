// Stand-in for Baidu's map search SDK listener (com.baidu.mapapi.search.sug.OnGetSuggestionResultListener):
// told the result of a place suggestion search.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
