/*
 * Shows an alarm's detail as a list: the first row is a header built from a list of field/value
 * pairs, and each later row is a user with a nested list of that user's notices. Callers push
 * header data through setAlertInfoList, setAlarm and setReview, and each of these rebinds only row
 * 0. setAlarmTypeText only stores the title for the next header bind. The isAlarm and isReview
 * flags are shared between those setters and bindHolder, which can also raise them from the header
 * data. Clicks on the header's four action views go to the item listener from the base adapter.
 */
package com.soltenia.android.alarmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.NoticeBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

public class AlertDetailAdapter extends BaseRecyclerAdapter<UserBean> {
    /**
     * Raw Y of the last ACTION_DOWN on a nested notice list; one field is shared by the touch
     * listeners of every user row.
     */
    private float preY = 0f;
    private String alarmTypeText;   //报警类型
    private ArrayList<DynamicBean> alertInfoList;   //报警内容
    /**
     * Once true, bindHolder keeps showing the reviewed state whatever the header data says; only
     * setReview clears it.
     */
    private boolean isReview;   //是否已复核
    /**
     * Once true, bindHolder keeps showing the accepted state whatever the header data says; only
     * setAlarm clears it.
     */
    private boolean isAlarm;   //是否接警

    public AlertDetailAdapter(Context context, ArrayList<UserBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Header rows get their action listeners once here, at creation, not on every bind.
        if (ITEM_TYPE_HEAD == viewType) {
            View view = inflater.inflate(R.layout.head_alert_info_layout, parent, false);
            HeadHolder headHolder = new HeadHolder(view);
            // All four header actions report position 0 and -1 as the last argument, so the
            // listener can tell them apart only by the clicked view v.
            headHolder.alarmTv.setOnClickListener(v -> {
                if (null != onClickItemListener) {
                    onClickItemListener.onClickItem(AlertDetailAdapter.this, v, 0, -1);
                }
            });
            headHolder.reportTv.setOnClickListener(v -> {
                if (null != onClickItemListener) {
                    onClickItemListener.onClickItem(AlertDetailAdapter.this, v, 0, -1);
                }
            });
            headHolder.reviewTv.setOnClickListener(v -> {
                if (null != onClickItemListener) {
                    onClickItemListener.onClickItem(AlertDetailAdapter.this, v, 0, -1);
                }
            });
            headHolder.silencingTv.setOnClickListener(v -> {
                if (null != onClickItemListener) {
                    onClickItemListener.onClickItem(AlertDetailAdapter.this, v, 0, -1);
                }
            });
            return headHolder;
        } else if (ITEM_TYPE_NORMAL == viewType) {
            View view = inflater.inflate(R.layout.item_alert_detail_user_layout, parent, false);
            holder = new ViewHolder(view);
            // Decides during each gesture whether the outer list may take the touch, so the notice
            // list can scroll inside its row.
            holder.phoneRecycler.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        preY = event.getRawY();
                        // falls through: decide interception right away
                    case MotionEvent.ACTION_MOVE: {
                        RecyclerView recyclerView = (RecyclerView) v;
                        boolean down = recyclerView.canScrollVertically(1);
                        boolean up = recyclerView.canScrollVertically(-1);
                        // A finger moving down (for example, raw Y 500 after a down at 420)
                        // scrolls content toward the top, so the parent is blocked only while the
                        // list can still scroll up. A finger moving up or holding still checks the
                        // downward direction instead.
                        if (event.getRawY() > preY) {
                            v.getParent().requestDisallowInterceptTouchEvent(up);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(down);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger gives interception back to the parent for the next
                        // gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own scrolling; the
                // listener only sets the parent's flag.
                return false;
            });
            return holder;
        }
        return null;
    }

    @Override
    public void bindHolder(@NonNull BaseViewHolder holder, int listPosition) {
        int viewType = getItemViewType(listPosition);
        if (ITEM_TYPE_HEAD == viewType) {
            // Without header data, the header keeps whatever text its views already show, the
            // title included.
            if (null == alertInfoList || alertInfoList.size() <= 0) {
                return;
            }
            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.titleTv.setText(alarmTypeText);
            // Fields are matched by name. Unknown fields are ignored, and a field missing from the
            // list leaves its view unchanged.
            for (DynamicBean bean : alertInfoList) {
                switch (bean.getField()) {
                    case "deviceName":
                        headHolder.nameTv.setText("设备名称:" + bean.getValue());
                        break;
                    case "deviceImei":
                        headHolder.imeiTv.setText(bean.getValue());
                        break;
                    case "address":
                        headHolder.addressTv.setText(bean.getValue());
                        break;
                    case "location":
                        headHolder.placeTv.setText(bean.getValue());
                        break;
                    case "alarmTime":
                        headHolder.timeTv.setText(bean.getValue());
                        break;
                    case "status":
                        String status = bean.getValue();
                        // Status "0" shows the sending text and "1" the delivered text; anything
                        // else, null included, shows the failed text.
                        if ("0".equals(status)) {
                            headHolder.stateTv.setText("通知正在发送");
                        } else if ("1".equals(status)) {
                            headHolder.stateTv.setText("通知已送达");
                        } else {
                            headHolder.stateTv.setText("通知发送失败");
                        }
                        break;
                    case "stopSound":
                        // A flag that is already set wins over the data: for example, after
                        // setAlarm(true), a stopSound of "0" still shows the accepted state in
                        // gray.
                        if (isAlarm) {
                            headHolder.alarmTv.setText("已接警");
                            headHolder.alarmTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorGray));
                        } else {
                            // With the flag clear, "0" shows the accept action in white. Any other
                            // value shows it as accepted in gray and sets isAlarm to true.
                            if (TextUtils.equals("0", bean.getValue())) {
                                headHolder.alarmTv.setText("接警");
                                headHolder.alarmTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorWhite));
                                isAlarm = false;
                            } else {
                                headHolder.alarmTv.setText("已接警");
                                headHolder.alarmTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorGray));
                                isAlarm = true;
                            }
                        }
                        break;
                    case "toReviewReason":
                        if (isReview) {
                            headHolder.reviewTv.setText("已复核");
                            headHolder.reviewTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorGray));
                        } else {
                            // An empty or null review reason means not yet reviewed; any text
                            // marks it reviewed and sets isReview.
                            if (TextUtils.isEmpty(bean.getValue())) {
                                headHolder.reviewTv.setText("复核");
                                headHolder.reviewTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorWhite));
                                isReview = false;
                            } else {
                                headHolder.reviewTv.setText("已复核");
                                headHolder.reviewTv.setTextColor(ActivityCompat.getColor(mContext, R.color.colorGray));
                                isReview = true;
                            }
                        }
                        break;
                }
            }
        } else if (ITEM_TYPE_NORMAL == viewType) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // User rows come after the header, so the list index is the position minus headCount;
            // for example, with a headCount of 1, position 3 reads list index 2.
            UserBean userBean = list.get(listPosition - headCount);
            viewHolder.nameTv.setText(userBean.getSourceType() + userBean.getPhoneNumber() + " " + userBean.getUsername());

            ArrayList<NoticeBean> conversationList = userBean.getNotices();
            if (null != conversationList && conversationList.size() > 0) {
                // Four or more notices cap the nested list at 110dp so it scrolls inside the row;
                // with fewer, it wraps its content.
                if (conversationList.size() >= 4) {
                    viewHolder.phoneRecycler.getLayoutParams().height = (int) ZXUtils.dp2px(mContext, 110);
                } else {
                    viewHolder.phoneRecycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                showView(viewHolder.phoneRecycler);
                // A new layout manager and adapter are set on every bind, so a recycled row never
                // keeps the previous user's notices.
                viewHolder.phoneRecycler.setLayoutManager(new LinearLayoutManager(mContext));
                ConversationAdapter conversationAdapter = new ConversationAdapter(mContext, conversationList);
                viewHolder.phoneRecycler.setAdapter(conversationAdapter);
            } else {
                // A user with no notices, or with a null list, gets the nested list hidden
                // entirely.
                hideView(viewHolder.phoneRecycler);
            }
        }
    }

    /**
     * Stores the header title without notifying; it appears on the next bind of row 0, such as the
     * one setAlertInfoList triggers.
     */
    public void setAlarmTypeText(String alarmTypeText) {
        this.alarmTypeText = alarmTypeText;
    }

    /**
     * Returns the same list object the adapter holds, not a copy.
     */
    public ArrayList<DynamicBean> getAlertInfoList() {
        return alertInfoList;
    }

    /**
     * Replaces the header data and rebinds only row 0; user rows are not refreshed.
     */
    public void setAlertInfoList(ArrayList<DynamicBean> alertInfoList) {
        this.alertInfoList = alertInfoList;
        notifyItemChanged(0);
    }

    public boolean isReview() {
        return isReview;
    }

    /**
     * Setting false here clears the latch that bindHolder can set; row 0 is then rebound so the
     * header shows the new state.
     */
    public void setReview(boolean review) {
        isReview = review;
        notifyItemChanged(0);
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    /**
     * Setting false here clears the latch that bindHolder can set; row 0 is then rebound so the
     * header shows the new state.
     */
    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a user row, whatever headCount
        // is.
        return position == 0 ? ITEM_TYPE_HEAD : ITEM_TYPE_NORMAL;
    }

    /**
     * Its fields are filled by the matching ViewBinder, using the ids in these annotations.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_alert_detail_user_name)
        TextView nameTv;   //用户名字和号码
        @BindView(R.id.item_alert_detail_user_state)
        TextView stateTv;   //用户通知状态
        @BindView(R.id.item_alert_detail_phone_recycler)
        RecyclerView phoneRecycler;

        public ViewHolder(@NonNull View view) {
            super(view);
        }
    }

    /**
     * Its eleven views are assigned by AlertDetailAdapter$HeadHolder$$ViewBinder from the ids in
     * these annotations.
     */
    public static class HeadHolder extends BaseViewHolder {
        @BindView(R.id.head_alert_info_title)
        TextView titleTv;  //报警类型
        @BindView(R.id.head_alert_info_notice_state)
        TextView stateTv;  //通知状态
        @BindView(R.id.head_alert_info_contacts)
        TextView imeiTv;  //设备IMEI
        @BindView(R.id.head_alert_info_name)
        TextView nameTv;  //设备名称
        @BindView(R.id.head_alert_info_address)
        TextView addressTv;  //联系地址
        @BindView(R.id.head_alert_info_place)
        TextView placeTv;  //设施地点
        @BindView(R.id.head_alert_info_time)
        TextView timeTv;  //报警时间
        @BindView(R.id.head_alert_info_alarm)
        TextView alarmTv;  //接警
        @BindView(R.id.head_alert_info_report)
        TextView reportTv;  //报警
        @BindView(R.id.head_alert_info_review)
        TextView reviewTv;  //复核
        @BindView(R.id.head_alert_info_silencing)
        TextView silencingTv;  //消音

        public HeadHolder(@NonNull View view) {
            super(view);
        }
    }
}
