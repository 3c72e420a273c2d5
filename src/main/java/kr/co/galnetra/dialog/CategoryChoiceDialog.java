/*
 * Shows a dimmed, centred dialog with a grid of share categories and confirm and close buttons,
 * and hands the chosen category and the photo path to a SelectionListener. The constructor only
 * stores its arguments; onCreate inflates the layout, binds the views, sets the title and fills
 * the grid. CategoryItemClickListener records the tapped item in mCurrCategoryBean,
 * CategoryConfirmTouchListener reads it to report the result, and CategoryCloseTouchListener
 * dismisses the dialog.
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

import kr.co.galnetra.adapter.CategoryAdapter;
import kr.co.galnetra.camera.R;
import kr.co.galnetra.listener.SelectionListener;
import kr.co.galnetra.model.CategoryBean;

public class CategoryChoiceDialog extends Dialog {
   List<CategoryBean> mList;
   Context mContext;

    private GridView mGridView;
    /**
     * This stays null until a grid item is tapped; while it is null, the confirm listener shows a
     * toast instead of reporting a result.
     */
    CategoryBean mCurrCategoryBean;

    private LinearLayout mLeftButton;
    private LinearLayout mRightButton;


    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    private String mCustomDialogTitle;
    private TextView mTextViewCustomDialogTitle;

    SelectionListener mListener;
    String mPhotoPath;

    public CategoryChoiceDialog(Context context, String customDialogTitle, List<CategoryBean> list, String photoPath, SelectionListener listener) {
        // The translucent no-title theme means only the layout's own content is drawn over the
        // dimmed screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        mCustomDialogTitle = customDialogTitle;
        mList = list;
        mPhotoPath = photoPath;
        mListener = listener;
    }

    private void setupGrid() {
        // The adapter is built over the same list that the click listener indexes, so grid
        // positions line up with mList.
        CategoryAdapter adapter = new CategoryAdapter(mContext, "SH", mList);
        mGridView.setAdapter(adapter);
        // 클릭 리스너 연결
        mGridView.setOnItemClickListener(new CategoryItemClickListener(this));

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
        // This must run after setContentView, because findViewById searches the inflated layout,
        // and every later step in onCreate uses these views.
        mTextViewCustomDialogTitle = (TextView) findViewById(R.id.tv_custom_dialog_title);
        mGridView = (GridView) findViewById(R.id.gv_dialog_category);
        mLeftButton = (LinearLayout) findViewById(R.id.llt_custom_dialog_confirm);
        mRightButton = (LinearLayout) findViewById(R.id.llt_custom_dialog_close);
    }

    final CategoryBean getCurrentCategory() {
        return mCurrCategoryBean;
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
        // The window attributes are replaced wholesale by a new LayoutParams that dims the screen
        // behind at 0.7 and centres the dialog.
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.custom_dialog_category_choice);

        bindViews();


        setDialogTitle(mCustomDialogTitle);
        setupGrid();
        setButtonListeners(mLeftClickListener, mRightClickListener);

        ((ViewGroup) findViewById(R.id.llt_custom_dialog_confirm)).setOnTouchListener(new CategoryConfirmTouchListener(this));
        ((ViewGroup) findViewById(R.id.llt_custom_dialog_close)).setOnTouchListener(new CategoryCloseTouchListener(this));
    }

    @Override
    public void show() {
        super.show();
    }
}
