/*
 * Shows a vertical list of image URLs parsed from a JSON array string passed in the fragment
 * arguments, and opens PhotoActivity at the tapped picture. newInstance stores the string,
 * initView attaches an empty adapter and then fills it through parseImgJson, and onClickItem hands
 * the whole URL list plus the tapped index onward. The fragment uses no presenter.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.PictureAdapter;
import com.soltenia.android.alarmclient.view.activity.PhotoActivity;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureFragment extends BaseFragment
        implements BaseRecyclerAdapter.OnClickItemListener {
    @BindView(R.id.picture_recycler)
    RecyclerView pictureRecycler;

    private PictureAdapter pictureAdapter;

    public static PictureFragment newInstance(String imgJson) {
        Bundle args = new Bundle();
        // An empty or null string is left out of the bundle, so initView reads null, skips
        // parsing, and the list stays empty.
        if (!TextUtils.isEmpty(imgJson)) {
            args.putString("img_json", imgJson);
        }

        PictureFragment fragment = new PictureFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        String imgJson = getArguments().getString("img_json");
        pictureRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        ArrayList<String> imgUrls = new ArrayList<>();
        pictureAdapter = new PictureAdapter(mContext, imgUrls);
        pictureRecycler.setAdapter(pictureAdapter);

        pictureAdapter.setOnClickItemListener(this);

        // Parsing runs only after the adapter is attached, so the notify call in parseImgJson
        // refreshes a recycler that already shows that adapter.
        if (!TextUtils.isEmpty(imgJson)) {
            parseImgJson(imgJson);
        }

    }

    /**
     * Appends one entry per array element into the list from the adapter's getList. Every element
     * must be a JSON object, and a missing url gives an empty string, e.g. [{"url":"a"},{}] adds
     * "a" and "". Malformed JSON fails in the JSONArray constructor before anything is added, so
     * the list stays unchanged and no notify happens.
     */
    private void parseImgJson(String imgJson) {
        try {
            ArrayList<String> list = pictureAdapter.getList();
            JSONArray jsonArray = new JSONArray(imgJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                list.add(jsonObject.optString("url"));
            }
            pictureAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_picture;
    }


    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int clickType) {
        if (adapter instanceof PictureAdapter) {
            switch (view.getId()) {
                case R.id.item_picture_iv:
                    // The full URL list goes out together with the tapped position as index.
                    startActivity(new Intent(mContext, PhotoActivity.class)
                            .putExtra("image_urls", pictureAdapter.getList())
                            .putExtra("index", position)
                    );
                    break;
            }
        }
    }
}
