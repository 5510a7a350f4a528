/*
 * Shows a paged trace list for one device, loading page 1 on start and the next page when the user
 * scrolls down to the end. Requests go through the presenter, and results come back in
 * showTraceList or failedView, which clear isLoading and set the adapter's load-more status. The
 * scroll listener and both callbacks share page and isLoading, so a new request is sent only after
 * the previous one has reported back. Tapping a row opens AlertDetailActivity with that row's
 * fields.
 */
package com.soltenia.android.alarmclient.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.TraceAdapter;
import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.alarmclient.model.TraceModel;
import com.soltenia.android.alarmclient.presenter.TracePresenter;
import com.soltenia.android.alarmclient.view.ITraceView;
import com.soltenia.android.alarmclient.view.activity.AlertDetailActivity;
import com.soltenia.android.alarmclient.view.widget.RecycleViewDivider;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseFragment;
import com.soltenia.android.common.BaseRecyclerAdapter;
import com.soltenia.android.common.utils.SharePreferencesHelper;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.util.ArrayList;

public class TraceFragment extends BaseFragment<ITraceView, TraceModel, TracePresenter>
        implements ITraceView, BaseRecyclerAdapter.OnClickItemListener {
    @BindView(R.id.trace_recycler)
    RecyclerView traceRecycler;

    private LinearLayoutManager layoutManager;

    private TraceAdapter traceAdapter;
    private SharePreferencesHelper sph;
    private String token;
    private String deviceId;
    /**
     * One-based number of the last requested page; raised before each next-page request and
     * lowered again when that request fails.
     */
    private int page;
    /**
     * True while a request is outstanding; it stops the scroll listener from sending another until
     * a callback clears it.
     */
    private boolean isLoading;


    public static TraceFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);

        TraceFragment fragment = new TraceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public TracePresenter initPresenter() {
        return new TracePresenter(ITraceView.class, this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        deviceId = getArguments().getString("device_id");
        sph = SharePreferencesHelper.getInstance(mContext);
        token = sph.getToken();

        page = 1;
        layoutManager = new LinearLayoutManager(mContext);
        traceRecycler.setLayoutManager(layoutManager);
        traceRecycler.addItemDecoration(new RecycleViewDivider(mContext, 0));

        ArrayList<TraceBean> traceBeans = new ArrayList<>();
        traceAdapter = new TraceAdapter(mContext, traceBeans);
        traceAdapter.setFootCount(1);
        traceRecycler.setAdapter(traceAdapter);
        traceAdapter.setOnClickItemListener(this);

        // isLoading is set before the first request so that a scroll during that load does not
        // also request page 2.
        isLoading = true;
        mPresenter.getTraceList(token, deviceId, page, true);

        traceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Request the next page once the list is scrolled down to its end
                if (dy > 0) {
                    // lastVisibleItem holds the first visible position; that plus the visible
                    // child count reaching the item count means the end is on screen, e.g. first
                    // 7, 5 children, 12 items gives 12 >= 12 and requests the next page.
                    int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.getChildCount();
                    // Status 1 is set on every downward scroll, whether or not a new request
                    // follows.
                    traceAdapter.setLoadMoreStatus(1);
                    if (!isLoading && (lastVisibleItem + visibleItemCount >= totalItemCount)) {
                        isLoading = true;
                        page++;
                        mPresenter.getTraceList(token, deviceId, page, false);
                    }

                }
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_trace;
    }

    @Override
    public void showTraceList(ArrayList<TraceBean> datas, boolean isRefresh) {
        // Clearing isLoading lets the next downward scroll to the end request another page.
        isLoading = false;
        traceAdapter.setLoadMoreStatus(0);
        traceAdapter.addAll(datas, isRefresh);
    }

    @Override
    public void failedView(String msg, int responseStatus, boolean isRefresh) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        isLoading = false;
        // A failed next-page load undoes the increment, so the next trigger asks for the same page
        // again, e.g. page 3 fails, drops to 2, and the next scroll raises it back to 3.
        if (!isRefresh) {
            page--;
        }
        // A network-error status sets load-more status 2; any other failure sets 0.
        if (Constants.HTTP_NET_ERROR == responseStatus) {
            traceAdapter.setLoadMoreStatus(2);
        } else {
            traceAdapter.setLoadMoreStatus(0);
        }
        // Only the last adapter position is refreshed, so the changed status is redrawn while the
        // list data stays as it was.
        traceAdapter.notifyItemChanged(traceAdapter.getItemCount() - 1);

    }

    @Override
    public void onClickItem(BaseRecyclerAdapter adapter, View view, int position, int clickType) {
        if (adapter instanceof TraceAdapter) {
            switch (view.getId()) {
                case R.id.item_trace_layout:
                    // position indexes straight into the adapter list, and the alarm id is
                    // converted to a string before it is sent.
                    TraceBean bean = traceAdapter.getList().get(position);
                    startActivity(new Intent(mContext, AlertDetailActivity.class)
                            .putExtra("position", position)
                            .putExtra("device_id", deviceId)
                            .putExtra("address", bean.getAddress())
                            .putExtra("alarmTypeText", bean.getAlarmTypeText())
                            .putExtra("lat", bean.getLatitude())
                            .putExtra("lng", bean.getLongitude())
                            .putExtra("alarm_id", bean.getAlarmId() + "")
                    );
                    break;
            }
        }
    }
}
