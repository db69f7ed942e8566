// Stand-in for Baidu's map search SDK result (com.baidu.mapapi.search.sug.SuggestionResult): the
// place suggestions for a keyword. No Baidu map service can be had here.
package com.baidu.mapapi.search.sug;

import java.util.List;

public class SuggestionResult {

	public static class SuggestionInfo {
		public String key;

		public SuggestionInfo(String key) {
			this.key = key;
		}
	}

	private final List<SuggestionInfo> suggestions;

	public SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	/** The suggestions, or null when there are none. */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
