/*
 * Shows a list of operator buttons passed in by a caller, one per table row, in a window stretched
 * to full width and sized to its content. actionStart serializes the list into a nested Bundle,
 * and onCreate reads it back through initData before building the rows, so the two must use the
 * same keys. Tapping a button shows its bound DataBean as a toast. Any touch the buttons do not
 * consume closes the screen.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;

import java.util.ArrayList;

public class ChulidanOperatorListActivity extends AppCompatActivity {
    private GwblManager gwblManager;
    private GwblChulidanOperatorButton operatorInfo;
    private TableLayout operTable;

    private ArrayList<GwblChulidanOperatorButton.DataBean> buttonLst;

    /**
     * Handles only the what code 0x0070 and casts that message's payload to a String.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== 0x0070)
            {
                String json = (String) msg.obj;
            }
        }
    };

    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chulidanoperatorlist);

        operTable = (TableLayout) findViewById(R.id.task_detail_tablelayout);
        initData();

        // Adds one row per entry, in list order; an empty list leaves the table empty.
        for(GwblChulidanOperatorButton.DataBean oper :buttonLst
                ) {
            setOperatorButton(oper);
        }

        // MATCH_PARENT width with WRAP_CONTENT height lets the window span the screen while
        // growing only as tall as the rows need.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

     private void setOperatorButton(GwblChulidanOperatorButton.DataBean operator)
    {
        Button operbtn= new Button(ChulidanOperatorListActivity.this);
        operbtn.setBackgroundColor(Color.parseColor("#00000000"));
        operbtn.setText(operator.getText());
        // The DataBean's id becomes the view id and the bean itself becomes the tag, so the click
        // handler can look the button up and read the bean back.
        operbtn.setId(operator.getId());
        operbtn.setTag(operator);
        operbtn.setTextColor(this.getResources().getColor(R.color.colorAccent));
        operbtn.setGravity(Gravity.CENTER);
        operbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int btnid = v.getId();

                // The lookup only checks that a view with this id is in the layout; the toast
                // reads the tag from v directly.
                Button btn =(Button)findViewById(btnid);
                if(btn!=null)
                {
                    Toast.makeText(ChulidanOperatorListActivity.this,v.getTag().toString(),Toast.LENGTH_LONG).show();
                }
            }
        });

        TableRow row = new TableRow(ChulidanOperatorListActivity.this);
        LinearLayout linearLayout = new LinearLayout(ChulidanOperatorListActivity.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(1);
        linearLayout.setPadding(5,5,5,5);
        // Right gravity places the single button at the row's right edge, inside 5 px of padding
        // on each side.
        linearLayout.setGravity(Gravity.RIGHT);//设置子view的布局方式
        linearLayout.addView(operbtn);

        TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.MATCH_PARENT);
        row.setLayoutParams(param);
        row.setGravity(Gravity.CENTER);//设置行布局方式
        row.addView(linearLayout);
        operTable.addView(row);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch that reaches the activity, meaning one not taken by a button, finishes it
        // before the default handling runs.
        finish();
        return super.onTouchEvent(event);
    }

    private void initData()
    {

        Intent intent = getIntent();
        // These keys must match actionStart: the list is stored under operlist inside the BUNDLE
        // extra.
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        buttonLst = (ArrayList<GwblChulidanOperatorButton.DataBean>) bundle.getSerializable("operlist");
    }

    public static void actionStart(Context context, ArrayList<GwblChulidanOperatorButton.DataBean> buttonLst) {
        Intent intent = new Intent(context,ChulidanOperatorListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("operlist", buttonLst);
        intent.putExtra("BUNDLE", bundle);
        context.startActivity(intent);
    }
    public void doClick(View view) {
        switch (view.getId()) {
        }
    }

}
