// Stand-in for the DialogUI library (com.dou361.dialogui): written from its callers.
package com.dou361.dialogui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.bean.TieBean;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.dou361.dialogui.listener.DialogUIItemListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Dialogs and toasts built in code (no layouts or resources of its own). */
public class DialogUIUtils {
    private static Context appContext;

    /** Keeps the context that showToastCenterLong uses. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void showToastCenterLong(String msg) {
        Toast toast = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Dismisses each dialog given that is not null and is showing. */
    public static void dismiss(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** A spinner and the message, laid out vertically or side by side, on a white or dark card. */
    public static BuildBean showLoading(Context context, CharSequence msg, boolean isVertical,
                                        boolean cancelable, boolean outsideTouchable, boolean isWhiteBg) {
        int pad = dp(context, 16);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(roundRect(context, isWhiteBg ? Color.WHITE : 0xCC000000));

        card.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(isWhiteBg ? Color.DKGRAY : Color.WHITE);
        text.setTextSize(15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isVertical) {
            textParams.topMargin = dp(context, 10);
        } else {
            textParams.leftMargin = dp(context, 12);
        }
        card.addView(text, textParams);

        Dialog dialog = newDialog(context, card, Gravity.CENTER, cancelable, outsideTouchable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return new BuildBean(dialog);
    }

    /** The caller's own view in a dialog placed by gravity. */
    public static BuildBean showCustomAlert(Context context, View contentView, int gravity,
                                            boolean cancelable, boolean outsideTouchable) {
        return new BuildBean(newDialog(context, contentView, gravity, cancelable, outsideTouchable));
    }

    /**
     * A list of the beans' titles with a separate button under it; a tap dismisses the sheet and
     * tells the listener the row (text, position) or the bottom button.
     */
    public static BuildBean showSheet(Context context, List<TieBean> datas, CharSequence bottomTxt, int gravity,
                                      boolean cancelable, boolean outsideTouchable, final DialogUIItemListener listener) {
        int margin = dp(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(roundRect(context, Color.WHITE));
        root.addView(list);

        final Dialog dialog = newDialog(context, root, gravity, cancelable, outsideTouchable);
        for (int i = 0; i < datas.size(); i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.LTGRAY);
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            final TextView item = sheetRow(context, datas.get(i).getTitle(), 0xFF1E88E5);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onItemClick(item.getText(), position);
                }
            });
            list.addView(item);
        }
        TextView bottom = sheetRow(context, bottomTxt, Color.RED);
        bottom.setBackground(roundRect(context, Color.WHITE));
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onBottomBtnClick();
            }
        });
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = margin;
        root.addView(bottom, bottomParams);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return new BuildBean(dialog);
    }

    /**
     * The framework date picker set to dateMillis; the chosen day goes to the listener as
     * "yyyy-MM-dd" with the caller's tag. Callers only ask for dateType 1 (a date, no time).
     */
    public static BuildBean showDatePick(Context context, int gravity, String title, long dateMillis, int dateType,
                                         final int tag, final DialogUIDateTimeSaveListener listener) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(dateMillis);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year, month, dayOfMonth);
                listener.onSaveSelectedDate(tag,
                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.getTime()));
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.getWindow().setGravity(gravity);
        return new BuildBean(dialog);
    }

    private static Dialog newDialog(Context context, View content, int gravity,
                                    boolean cancelable, boolean outsideTouchable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.getWindow().setGravity(gravity);
        // setCanceledOnTouchOutside(true) also turns cancelable on, so cancelable is set after it.
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private static TextView sheetRow(Context context, CharSequence text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(context, 48));
        return row;
    }

    private static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(context, 8));
        return shape;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
