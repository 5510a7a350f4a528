// Stand-in for the Baidu search SDK's input suggestions. It searches the stand-in's place list
// instead of Baidu's servers: the places whose name or address contains the keyword, only in the
// option's city when citylimit is set. Results reach the listener on the main thread after the
// call returns, and not at all once destroyed.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (!keyword.isEmpty() && (!option.cityLimit || place.isIn(option.city))
                    && (place.name.contains(keyword) || place.getAddress().contains(keyword))) {
                found.add(new SuggestionResult.SuggestionInfo(place.name, place.city, place.district,
                        place.location));
            }
        }
        final SuggestionResult result = new SuggestionResult(found);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
