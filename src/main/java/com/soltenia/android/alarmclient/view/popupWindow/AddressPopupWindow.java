/*
 * A popup for address search that shows the current address, a search field and a list of
 * suggestion results, sliding in from 650dp below and back out. Clicks on the search button and on
 * the dismiss area both go to the registered button listener, which decides what happens; the
 * popup does not close itself. Callers push results in with updateRecycler and read them back with
 * getAddresses.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AddressAdapter;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends BasePopupWindow {

    @BindView(R.id.popup_address_recycler)
    RecyclerView addressRecycler;
    @BindView(R.id.popup_address_location_tv)
    TextView addressTv;
    @BindView(R.id.popup_address_content)
    EditText searchContentTv;
    @BindView(R.id.popup_address_anim_layout)
    LinearLayout animLayout;

    private AddressAdapter addressAdapter;
    private LinearLayoutManager layoutManager;

    public AddressPopupWindow(Activity context) {
        super(context);
    }

    public AddressPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    /**
     * Relies on addressRecycler already being bound when this runs. The adapter created here is
     * the one used by updateRecycler, setOnItemClickListener and getAddresses, so those must not
     * be called before initView.
     */
    @Override
    protected void initView() {
        super.initView();
        layoutManager = new LinearLayoutManager(mContext);
        addressRecycler.setLayoutManager(layoutManager);
        ArrayList<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        addressAdapter = new AddressAdapter(mContext, list);
        addressRecycler.setAdapter(addressAdapter);


    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_address_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    /**
     * Starts 650dp below its resting place and decelerates into it over 500 ms.
     */
    @Override
    public Animation getShowAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, ZXUtils.dp2px(mContext, 650), 0);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /**
     * Reverses the show motion in 200 ms with acceleration, so closing is quicker than opening.
     */
    @Override
    public Animation getDisAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ZXUtils.dp2px(mContext, 650));

        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Neither click dismisses the popup here; with no listener set, both clicks do nothing.
     */
    @OnClick({R.id.popup_address_dismiss_view, R.id.popup_address_search})
    public void onClickBk(View view) {
        if (onClickBtnListener != null) {
            onClickBtnListener.onClickBtn(this, view);
        }

    }

    public void setAddress(String address) {
        addressTv.setText(address);
    }

    /**
     * Leading and trailing whitespace is trimmed, so a field holding only spaces gives an empty
     * string.
     */
    public String getSearchContent() {
        return searchContentTv.getText().toString().trim();
    }

    public void updateRecycler(List<SuggestionResult.SuggestionInfo> result,boolean isRefresh) {
        addressAdapter.addAll(result, isRefresh);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnClickItemListener onItemClickListener) {
        addressAdapter.setOnClickItemListener(onItemClickListener);
    }

    public ArrayList<SuggestionResult.SuggestionInfo> getAddresses() {
        return addressAdapter.getList();
    }
}
