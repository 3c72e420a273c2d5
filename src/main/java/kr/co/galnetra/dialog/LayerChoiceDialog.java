/*
 * Shows a dimmed, centred dialog with a grid of layer images and confirm and close buttons, and
 * hands the chosen LayerBean to an ItemSelectListener. The constructor stores the title and list
 * and lets a touch outside cancel the dialog. onCreate inflates the same layout the category
 * dialog uses, binds the views, sets the title and fills the grid. LayerItemClickListener records
 * the tapped item, LayerConfirmTouchListener reports it, and LayerCloseTouchListener dismisses the
 * dialog.
 */
package kr.co.galnetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kr.co.galnetra.adapter.ImageItemAdapter;
import kr.co.galnetra.camera.CameraChoicePopupActivity;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.listener.ItemSelectListener;
import kr.co.galnetra.model.LayerBean;

public class LayerChoiceDialog extends Dialog {
   List<LayerBean> mList;
   Context mContext;

    private GridView mGridView;
    LayerBean mCurrLayerBean = null;
    private LinearLayout mLeftButton;
    private LinearLayout mRightButton;



    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    private String mCustomDialogTitle;
    private TextView mTextViewCustomDialogTitle;

    /**
     * This is assigned only through setListener, and it must be set before confirm is tapped with
     * a layer selected, because the confirm listener calls it directly.
     */
    ItemSelectListener mListener;

    public LayerChoiceDialog(Context context, String customDialogTitle,List<LayerBean> list) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mCustomDialogTitle = customDialogTitle;
        mList = list;
        setCanceledOnTouchOutside(true);
    }



    private void setupGrid() {
        // The adapter is built over mList, which LayerItemClickListener indexes by grid position.
        ImageItemAdapter adapter = new ImageItemAdapter(mContext, "AD", mList);
        mGridView.setAdapter(adapter);
        // 클릭 리스너 연결
        mGridView.setOnItemClickListener(new LayerItemClickListener(this));
    }

    // 버튼 클릭 리스너 연결 구현
    private void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Both buttons are bound only when both listeners exist, only the left one is bound when
        // the right listener is null, and nothing is bound when the left listener is null.
        if (leftListener != null && rightListener != null) {
            mLeftButton.setOnClickListener(leftListener);
            mRightButton.setOnClickListener(rightListener);
        }
        // 좌측 버튼만 있는 경우
        else if (leftListener != null && rightListener == null) {
            mLeftButton.setOnClickListener(leftListener);
        }
    }

    // 다이얼로그 창 제목 설정
    private void setDialogTitle(String title) {
        mTextViewCustomDialogTitle.setText(title);
    }

    // 뷰 연결
    private void bindViews() {
        // These ids belong to custom_dialog_category_choice, which onCreate sets as the content
        // before calling this method.
        mTextViewCustomDialogTitle = (TextView) findViewById(R.id.tv_custom_dialog_title);
        mGridView = (GridView) findViewById(R.id.gv_dialog_category);
        mLeftButton = (LinearLayout) findViewById(R.id.llt_custom_dialog_confirm);
        mRightButton = (LinearLayout) findViewById(R.id.llt_custom_dialog_close);
    }

    final LayerBean getCurrentLayer() {

        return mCurrLayerBean;
    }

    /**
     * The parameter is a CameraChoicePopupActivity stored as an ItemSelectListener, so that
     * activity must implement the interface.
     */
    public void setListener(CameraChoicePopupActivity listener) {
        this.mListener = listener;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 다이얼로그 외부 화면 흐리게 표현
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        lpWindow.gravity = Gravity.CENTER;
        // The window attributes are replaced by a new LayoutParams that dims the screen behind at
        // 0.7 and centres the dialog.
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.custom_dialog_category_choice);

        bindViews();


        setDialogTitle(mCustomDialogTitle);
        setupGrid();
        setButtonListeners(mLeftClickListener, mRightClickListener);

        ((ViewGroup) findViewById(R.id.llt_custom_dialog_confirm)).setOnTouchListener(new LayerConfirmTouchListener(this));
        ((ViewGroup) findViewById(R.id.llt_custom_dialog_close)).setOnTouchListener(new LayerCloseTouchListener(this));
    }

    @Override
    public void show() {
        super.show();

    }
}
