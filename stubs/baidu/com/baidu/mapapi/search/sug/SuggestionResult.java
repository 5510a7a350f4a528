// Stand-in for the Baidu search SDK: the places a suggestion search found.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> suggestions;

    /** @param suggestions the places found; none makes the result RESULT_NOT_FOUND */
    SuggestionResult(List<SuggestionInfo> suggestions) {
        if (suggestions.isEmpty()) {
            error = ERRORNO.RESULT_NOT_FOUND;
            this.suggestions = null;
        } else {
            this.suggestions = suggestions;
        }
    }

    /** @return the places found, or null when there are none, as the real SDK does */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }

    public static class SuggestionInfo {
        private final String key;
        private final String city;
        private final String district;
        public final LatLng pt;

        SuggestionInfo(String key, String city, String district, LatLng pt) {
            this.key = key;
            this.city = city;
            this.district = district;
            this.pt = pt;
        }

        /** @return the place's name */
        public String getKey() {
            return key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
