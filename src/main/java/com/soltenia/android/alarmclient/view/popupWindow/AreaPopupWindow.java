/*
 * Drives a four-level address picker (province, city, district, street) in a popup, with one
 * RecyclerView and one AreaAdapter per level. Callers fill a level with addAll, then pass a tapped
 * item's position and level to updateItem, which moves that level's highlight, resets the deeper
 * levels and records the chosen AreaBean. The chosen names are joined into areaTv, which
 * getAreaStr reads back, while getFinalAreaId returns the id of the deepest chosen level. The
 * level constants 0 to 3 select which adapter addAll, getList and getArea work on.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AreaAdapter;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 地址选择器
 */

public class AreaPopupWindow extends BasePopupWindow {

    /**
     * 省
     */
    public static final int RECYCLER_TYPE_PROVINCE = 0;
    /**
     * 市
     */
    public static final int RECYCLER_TYPE_CITY = 1;
    /**
     * 区
     */
    public static final int RECYCLER_TYPE_AREA = 2;
    /**
     * 街道
     */
    public static final int RECYCLER_TYPE_STREET = 3;

    /**
     * getAnimView hands this layout out as the view that the show and dismiss animations belong
     * to.
     */
    @BindView(R.id.popup_area_anim_layout)
    LinearLayout animLayout;

    @BindView(R.id.popup_area_province_recycler)
    RecyclerView provinceRecycler;

    @BindView(R.id.popup_area_city_recycler)
    RecyclerView cityRecycler;

    @BindView(R.id.popup_area_recycler)
    RecyclerView areaRecycler;

    @BindView(R.id.popup_area_street_recycler)
    RecyclerView streetRecycler;

    @BindView(R.id.popup_area_tv)
    TextView areaTv;

    /**
     * There is one adapter per level, and each one is null until initView assigns it.
     */
    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private AreaAdapter streetAdapter;

    /**
     * These hold the current choice at each level, and null means nothing is chosen there.
     * updateItem nulls every deeper level when a shallower one changes.
     */
    private AreaBean province;
    private AreaBean city;
    private AreaBean area;
    private AreaBean street;

    public AreaPopupWindow(Activity context) {
        super(context);
    }

    public AreaPopupWindow(Activity context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void initView() {
        // The base setup runs first, and the recyclers used below must already be bound by then.
        super.initView();

        //省
        initRecycler(provinceRecycler, provinceAdapter = getAdapter(RECYCLER_TYPE_PROVINCE));
        //市
        initRecycler(cityRecycler, cityAdapter = getAdapter(RECYCLER_TYPE_CITY));
        //区
        initRecycler(areaRecycler, areaAdapter = getAdapter(RECYCLER_TYPE_AREA));
        //街道
        initRecycler(streetRecycler, streetAdapter = getAdapter(RECYCLER_TYPE_STREET));
    }

    private void initRecycler(RecyclerView recycler, AreaAdapter areaAdapter) {
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(areaAdapter);
    }

    private AreaAdapter getAdapter(int type) {
        // Every adapter starts on its own empty list, and setAdapterType tags it with the level
        // constant passed in.
        ArrayList<AreaBean> list = new ArrayList<>();
        AreaAdapter areaAdapter = new AreaAdapter(mContext, list);
        areaAdapter.setAdapterType(type);
        return areaAdapter;
    }

    @OnClick(R.id.popup_area_cancel)
    public void onClickBk(View v) {
        // Only the cancel id is handled; any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.popup_area_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public View getPopupView() {
        // The layout is inflated with no parent, so this call does not apply the root's layout
        // params from the XML.
        return LayoutInflater.from(mContext).inflate(R.layout.popup_area_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @Override
    public Animation getShowAnimation() {
        // Slides in from an offset of ZXUtils.dp2px(mContext, 650) below its rest position up to 0
        // over 500 ms, slowing as it arrives.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0, ZXUtils.dp2px(mContext, 650), 0);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    @Override
    public Animation getDisAnimation() {
        // Reverses the show animation: it moves from rest down by the same offset in 200 ms and
        // speeds up, so dismissing is quicker than showing.
        TranslateAnimation animation = new TranslateAnimation(0,
                0, 0, ZXUtils.dp2px(mContext, 650));
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * 更新adapter数据
     * @param list
     * @param type RECYCLER_TYPE_PROVINCE-RECYCLER_TYPE_STREET
     */
    public void addAll(ArrayList<AreaBean> list, int type, boolean isClear) {
        // isClear is passed straight to the adapter. A type outside 0 to 3 matches no case, and
        // the call does nothing.
        switch (type) {
            case RECYCLER_TYPE_PROVINCE:
                provinceAdapter.addAll(list, isClear);
                break;
            case RECYCLER_TYPE_CITY:
                cityAdapter.addAll(list, isClear);
                break;
            case RECYCLER_TYPE_AREA:
                areaAdapter.addAll(list, isClear);
                break;
            case RECYCLER_TYPE_STREET:
                streetAdapter.addAll(list, isClear);
                break;
        }
    }

    /**
     * 获取adapter数据
     *
     * @param index
     * @return
     */
    public ArrayList<AreaBean> getList(int index) {
        // Returns the adapter's list for levels 0 to 3 and null for any other index.
        switch (index) {
            case RECYCLER_TYPE_PROVINCE:
                return provinceAdapter.getList();
            case RECYCLER_TYPE_CITY:
                return cityAdapter.getList();
            case RECYCLER_TYPE_AREA:
                return areaAdapter.getList();
            case RECYCLER_TYPE_STREET:
                return streetAdapter.getList();
        }
        return null;
    }

    /**
     * 获取地址实体类
     *
     * @param type     adapter类型
     * @param position item position
     * @return
     */
    public AreaBean getArea(int type, int position) {
        // Looks up the level's list and indexes into it; an out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.get.
        return getList(type).get(position);
    }

    /**
     * 设置监听器
     *
     * @param onClickItemListener
     */
    public void setItemClickListener(BaseRecyclerAdapter.OnClickItemListener onClickItemListener) {
        // The same listener goes to all four adapters, so one callback serves taps on every level.
        provinceAdapter.setOnClickItemListener(onClickItemListener);
        cityAdapter.setOnClickItemListener(onClickItemListener);
        areaAdapter.setOnClickItemListener(onClickItemListener);
        streetAdapter.setOnClickItemListener(onClickItemListener);
    }

    /**
     * 前两个参数更新子项选择状态直接调用此函数
     *
     * @param position
     * @param type
     */
    public void updateItem(int position, int type) {

        // Choosing at one level moves that level's highlight to position, sets every deeper
        // level's highlight to -1 and records the item. For example, choosing province 3 marks row
        // 3, drops the marks in city, district and street, empties the district and street lists,
        // nulls city, area and street, and shows just the province name. The city list is not
        // emptied here and keeps its items until addAll replaces them.
        switch (type) {
            case RECYCLER_TYPE_PROVINCE:
                updateAdapter(provinceAdapter, position);
                updateAdapter(cityAdapter, -1);
                updateAdapter(areaAdapter, -1);
                updateAdapter(streetAdapter, -1);

                clearAdapter(areaAdapter);
                clearAdapter(streetAdapter);

                province = provinceAdapter.getList().get(position);
                city = null;
                area = null;
                street = null;
                areaTv.setText(province.getAreaName());
                break;
            case RECYCLER_TYPE_CITY:
                updateAdapter(cityAdapter, position);
                updateAdapter(areaAdapter, -1);
                updateAdapter(streetAdapter, -1);

                // Only the street list is emptied here; the district list stays as it is.
                clearAdapter(streetAdapter);

                city = cityAdapter.getList().get(position);
                area = null;
                street = null;
                // Names are joined with no separator, so province A and city B give "AB".
                areaTv.setText(province.getAreaName() + city.getAreaName());
                break;
            case RECYCLER_TYPE_AREA:
                updateAdapter(areaAdapter, position);
                updateAdapter(streetAdapter, -1);

                area = areaAdapter.getList().get(position);
                street = null;
                areaTv.setText(province.getAreaName() + city.getAreaName() + area.getAreaName());
                break;
            case RECYCLER_TYPE_STREET:
                updateAdapter(streetAdapter, position);
                street = streetAdapter.getList().get(position);
                areaTv.setText(province.getAreaName() + city.getAreaName() + area.getAreaName() + street.getAreaName());
                break;
        }
    }

    /**
     * 更新adapter状态
     *
     * @param adapter
     * @param position
     */
    private void updateAdapter(AreaAdapter adapter, int position) {
        // Reads the old highlighted row before storing the new one, then redraws both so the old
        // row loses its mark and the new row gains it. For example, last 2 and new 5 redraws rows
        // 2 and 5. Swapping the first two steps would lose the old row.
        int lastPosition = adapter.getLastPosition();
        adapter.setLastPosition(position);
        adapter.notifyItemChanged(lastPosition);
        adapter.notifyItemChanged(position);
    }

    /**
     * 清除adapter
     *
     * @param adapter
     */
    private void clearAdapter(AreaAdapter adapter) {
        // Empties the list that getList returns in place, then redraws everything because every
        // row is gone.
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取已选择的地址
     *
     * @return
     */
    public String getAreaStr() {
        // Reads the joined names back from areaTv, trimmed, so the result reflects the last
        // updateItem call.
        return areaTv.getText().toString().trim();
    }

    /**
     * 获取最终选择节点的地址ID
     *
     * @return
     */
    public String getFinalAreaId() {
        // Walks from street up to province and returns the deepest chosen id. For example, if
        // province and city are chosen and area is null, it gives the city's id. It returns null
        // if nothing was chosen.
        if (street != null) {
            return street.getAreaId();
        }
        if (area != null) {
            return area.getAreaId();
        }
        if (city != null) {
            return city.getAreaId();
        }
        if (province != null) {
            return province.getAreaId();
        }
        return null;
    }

    /**
     * These getters expose the current selection; the deeper ones are null after a shallower level
     * changes.
     */
    public AreaBean getProvince() {
        return province;
    }

    public AreaBean getCity() {
        return city;
    }

    public AreaBean getArea() {
        return area;
    }

    public AreaBean getStreet() {
        return street;
    }

}
