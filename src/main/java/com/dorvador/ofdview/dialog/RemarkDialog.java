package com.dorvador.ofdview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 批注内容弹框: the remark in an editable box, with confirm and cancel buttons.
 */
public class RemarkDialog extends Dialog {
    private EditText mEditText;
    private String mText;
    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onConfirm(String remark);

        void onCancel();
    }

    public RemarkDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("批注");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mEditText = new EditText(getContext());
        mEditText.setMinLines(3);
        mEditText.setText(mText);
        root.addView(mEditText);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onCancel();
                else dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onConfirm(mEditText.getText().toString());
                else dismiss();
            }
        });
    }

    public void setText(String text) {
        mText = text;
        if (mEditText != null) mEditText.setText(text);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }
}
