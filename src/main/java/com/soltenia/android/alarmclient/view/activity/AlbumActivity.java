/*
 * Lets the user pick photos from the album in a four-column animated grid, filled from the
 * presenter through showViewAlbum. Each check toggle recounts the selections against a limit of
 * three. When the limit is reached, the list is narrowed to only the selected items and the full
 * list is saved, to be restored if the total drops below the limit. The confirm label posts the
 * selected items in an AlbumSelectEvent over EventBus and closes the screen.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.AlbumAdapter;
import com.soltenia.android.alarmclient.entity.AlbumData;
import com.soltenia.android.alarmclient.event.AlbumSelectEvent;
import com.soltenia.android.alarmclient.model.AlbumModel;
import com.soltenia.android.alarmclient.presenter.AlbumPresenter;
import com.soltenia.android.alarmclient.view.IAlbumView;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.ioclibrary.EventBus;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity<IAlbumView, AlbumModel, AlbumPresenter>
        implements IAlbumView, BaseRecyclerAdapter.OnItemCheckedListener {

    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.title_bar_right_tv)
    TextView titleRightTv;
    @BindView(R.id.album_recycler)
    RecyclerView albumRecycler;

    private AlbumAdapter albumAdapter;
    /**
     * count is an offset added to the number of selected items, and maxSelect caps that sum.
     */
    private int count, maxSelect;
    private Handler mHandler;
    /**
     * lastAlbums holds the full list while only the selected items are shown. isSelectedFull
     * records which of the two lists is currently displayed.
     */
    private ArrayList<AlbumData> lastAlbums;
    private LinearLayoutManager layoutManager;
    private boolean isSelectedFull;

    @Override
    public AlbumPresenter initPresenter() {
        return new AlbumPresenter(IAlbumView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("相册");
        showView(titleRightTv);
        Intent intent = getIntent();
        maxSelect = 3;
        // With the default of 3, count already equals maxSelect. The label then reads 3/3, and the
        // first check reaches the limit.
        count = intent.getIntExtra("count", 3);
        titleRightTv.setText("确定(" + count + "/" + maxSelect + ")");
        layoutManager = new GridLayoutManager(mContext, 4);
        albumRecycler.setLayoutManager(layoutManager);
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(mContext, R.anim.layout_anim_item_down);
        albumRecycler.setLayoutAnimation(controller);
        ArrayList<AlbumData> albums = new ArrayList<>();
        albumAdapter = new AlbumAdapter(mContext, albums);
        albumAdapter.setSelected(true);
        albumAdapter.setOnItemCheckedListener(this);
        albumRecycler.setAdapter(albumAdapter);
        mHandler = new Handler();
        this.lastAlbums = new ArrayList<>();
        mPresenter.getAlbums(mContext);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_album;
    }

    @OnClick({R.id.title_bar_left_ib, R.id.title_bar_right_tv})
    public void onClickBk(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                ArrayList<AlbumData> all = albumAdapter.getList();
                int allCount = all.size();
                ArrayList<AlbumData> selected = new ArrayList<>();
                for (int i = 0; i < allCount; i++) {
                    AlbumData data = all.get(i);
                    if (data.isSelected()) selected.add(data);
                }
                // With nothing selected, it shows a toast and stays open rather than posting an
                // empty event.
                if (selected.size() == 0) {
                    Toast.makeText(this, "请选择要发送的图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                EventBus.getDefault().post(new AlbumSelectEvent(selected));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showViewAlbum(ArrayList<AlbumData> body) {
        albumAdapter.addAll(body, false);
        albumRecycler.scheduleLayoutAnimation();
    }

    @Override
    public void failedView(String error, int errCode, boolean data) {
        showToast(error);
    }

    @Override
    public void onItemChecked(BaseRecyclerAdapter adapter, int position, boolean data) {
        // The total starts from count. With count 1 and two items checked, c is 3, which meets
        // maxSelect 3 and narrows the grid.
        int c = count;
        ArrayList<AlbumData> items = albumAdapter.getList();
        int itemCount = items.size();
        ArrayList<AlbumData> selecteds = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            AlbumData item = items.get(i);
            if (item.isSelected()) {
                selecteds.add(item);
                ++c;
            }
        }
        // The isSelectedFull flag makes each swap happen once per crossing of the limit. Without
        // it, further toggles at or above the limit would overwrite lastAlbums with the narrowed
        // list.
        if (c >= maxSelect) {
            if (!isSelectedFull) {
                lastAlbums.clear();
                lastAlbums.addAll(items);
                items.clear();
                items.addAll(selecteds);
                postAndNotifyAdapter(mHandler, albumRecycler, albumAdapter);
                isSelectedFull = true;
            }
        } else {
            if (isSelectedFull) {
                // Restores the saved full list once the total falls below the limit. lastAlbums
                // holds the same AlbumData objects, so check changes made while narrowed carry
                // over.
                items.clear();
                items.addAll(lastAlbums);
                postAndNotifyAdapter(mHandler, albumRecycler, albumAdapter);
                isSelectedFull = false;
            }
        }
        // The label shows c, which includes the count offset and not only the checked items.
        titleRightTv.setText("确定(" + c + "/" + maxSelect + ")");
    }

    /**
     * RecyclerView does not allow notifying while it is computing layout. This method therefore
     * posts to the handler and keeps reposting until layout is finished, then calls
     * notifyDataSetChanged.
     */
    private void postAndNotifyAdapter(final Handler handler, final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                } else {
                    postAndNotifyAdapter(handler, recyclerView, adapter);
                }
            }
        });
    }
}
