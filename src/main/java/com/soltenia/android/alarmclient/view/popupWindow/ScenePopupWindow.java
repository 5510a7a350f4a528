/*
 * Shows a panel that slides up with a list of preset options for one of seven categories,
 * sometimes with a text field for typing a custom entry. initView gives the recycler a linear
 * layout and an adapter over an empty list. setStyle later fills that list from a PreConfigEntity
 * and decides whether the input field and confirm button are visible. Item taps go to the listener
 * passed through setOnClickItemListener. The cancel and confirm buttons go through onClickBk to
 * the inherited onClickBtnListener, and then the window closes.
 */
package com.soltenia.android.alarmclient.view.popupWindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltenia.android.alarmclient.R;
import com.soltenia.android.alarmclient.adapter.SceneAdapter;
import com.soltenia.android.alarmclient.entity.PreConfigBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.utils.ZXUtils;
import com.soltenia.android.alarmclient.view.widget.RecycleViewDivider;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BasePopupWindow;
import com.soltenia.android.common.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * scene(场景)
 */

public class ScenePopupWindow extends BasePopupWindow {


    /**
     * These fields stay package-visible so the binder in this package can assign them, and they
     * are null until binding has run.
     */
    @BindView(R.id.popup_scene_anim_layout)
    LinearLayout animLayout;
    @BindView(R.id.popup_scene_recycler)
    RecyclerView sceneRecycler;
    @BindView(R.id.popup_scene_input)
    EditText sceneEt;
    @BindView(R.id.popup_scene_sure)
    TextView sureTv;

    /**
     * Created in initView, so setOnClickItemListener, getList, getItemBean and addAll only work
     * after it has run.
     */
    private SceneAdapter sceneAdapter;


    /**
     * Style codes accepted by setStyle. Each one picks one list from PreConfigEntity, and codes 2,
     * 3 and 5 also show the input field.
     */
    public static final int SCENE_POPUP_STYLE_DEVICE = 0;
    public static final int SCENE_POPUP_STYLE_ISP = 1;
    public static final int SCENE_POPUP_STYLE_SCENE = 2;
    public static final int SCENE_POPUP_STYLE_BUILDING = 3;
    public static final int SCENE_POPUP_STYLE_STATUS = 4;
    public static final int SCENE_POPUP_STYLE_PLACE = 5;
    public static final int SCENE_POPUP_STYLE_GATEWAY=6;
    /**
     * Starts at 0, which equals SCENE_POPUP_STYLE_DEVICE, although no list is loaded until
     * setStyle runs.
     */
    private int style;


    public ScenePopupWindow(Activity activity) {
        super(activity);
    }

    public ScenePopupWindow(Activity activity, int width, int height) {
        super(activity, width, height);
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter starts on an empty list, and setStyle replaces its contents later instead of
        // creating a new adapter.
        sceneRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        sceneRecycler.addItemDecoration(new RecycleViewDivider(
                mContext,
                LinearLayoutManager.HORIZONTAL));
        ArrayList<PreConfigBean> list = new ArrayList<>();
        sceneAdapter = new SceneAdapter(mContext, list);
        sceneRecycler.setAdapter(sceneAdapter);
    }


    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_scene_layout, null);
    }

    @Override
    public View getAnimView() {
        return animLayout;
    }

    @OnClick({R.id.popup_scene_cancel, R.id.popup_scene_sure})
    public void onClickBk(View view) {
        // Cancel and any unknown id fall through to notify and dismiss. Confirm does so only when
        // the trimmed input is non-empty.
        switch (view.getId()) {
            case R.id.popup_scene_cancel:
                break;
            case R.id.popup_scene_sure:
                if (TextUtils.isEmpty(getInputScene())) {
                    // An empty confirm leaves the popup open and the listener not notified.
                    return;
                }
                break;
            default:
                break;
        }
        // The listener runs before dismiss, so it can still read getInputScene and getStyle for
        // the current choice.
        if (onClickBtnListener != null) {
            onClickBtnListener.onClickBtn(ScenePopupWindow.this, view);
        }
        this.dismiss();
    }

    @Override
    public Animation getShowAnimation() {
        // Starts dp2px(650) below its resting place and slides up to it over 500 ms, slowing near
        // the end.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                ZXUtils.dp2px(mContext, 650),
                Animation.ABSOLUTE,
                0);
        ta.setDuration(500);
        ta.setInterpolator(new DecelerateInterpolator());
        return ta;
    }

    @Override
    public Animation getDisAnimation() {
        // Reverses the show slide: from rest down by the same 650 dp in 200 ms, speeding up as it
        // leaves.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                0,
                Animation.ABSOLUTE,
                ZXUtils.dp2px(mContext, 650));
        ta.setDuration(200);
        ta.setInterpolator(new AccelerateInterpolator());
        return ta;
    }


    public void setOnClickItemListener(BaseRecyclerAdapter.OnClickItemListener listener) {
        sceneAdapter.setOnClickItemListener(listener);
    }

    /**
     * Trimmed so that input such as "  " counts as empty, which lets the confirm check in
     * onClickBk reject blank text.
     */
    public String getInputScene(){
        return sceneEt.getText().toString().trim();
    }


    public ArrayList<PreConfigBean> getList() {
        return sceneAdapter.getList();
    }

    public PreConfigBean getItemBean(int position) {
        // A position outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return getList().get(position);
    }


    public void addAll(ArrayList<PreConfigBean> list, boolean isClear) {
        // Passes straight to the adapter, and setStyle always calls it with isClear true.
        sceneAdapter.addAll(list, isClear);
    }


    public int getStyle() {
        return style;
    }

    /**
     * The style is stored even if it matches no case. An unknown style leaves the list and views
     * unchanged. For every known style, entity must be non-null, and the list is reloaded with
     * isClear set to true.
     */
    public void setStyle(int style,PreConfigEntity entity){
        this.style = style;
        switch (style){
            // Pick-only styles hide the input and confirm views, so the user can only tap a list
            // item.
            case SCENE_POPUP_STYLE_ISP:
                addAll(entity.getIspList(),true);
                hideView(sceneEt);
                hideView(sureTv);
                break;
            case SCENE_POPUP_STYLE_DEVICE:
                addAll(entity.getDeviceTypeList(),true);
                hideView(sceneEt);
                hideView(sureTv);
                break;
            case SCENE_POPUP_STYLE_BUILDING:
                addAll(entity.getBuildingList(),true);
                // Editable styles clear any text left from an earlier style, then show a
                // style-specific hint together with the confirm button.
                sceneEt.setHint("请输入建筑类型");
                sceneEt.setText("");
                showView(sceneEt);
                showView(sureTv);
                break;
            case SCENE_POPUP_STYLE_SCENE:
                addAll(entity.getSceneList(),true);
                sceneEt.setHint("请输入应用场景");
                sceneEt.setText("");
                showView(sceneEt);
                showView(sureTv);
                break;
            case SCENE_POPUP_STYLE_PLACE:
                addAll(entity.getPlaceList(),true);
                sceneEt.setHint("请输入安装位置");
                sceneEt.setText("");
                showView(sceneEt);
                showView(sureTv);
                break;
            case SCENE_POPUP_STYLE_STATUS:
                addAll(entity.getStatusList(),true);
                hideView(sceneEt);
                hideView(sureTv);
                break;
            case SCENE_POPUP_STYLE_GATEWAY:
                addAll(entity.getGatewayList(),true);
                hideView(sceneEt);
                hideView(sureTv);
                break;
                default:
                    break;
        }


    }

}
