/*
 * Supplies the layout for the document-body form page; view, listener and data setup are all
 * empty, so the page shows only what the layout itself holds.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;

//公文办理正文
public final class GwblFragmentFormZhenWen extends JHZWBaseFragment
{
    
    public static GwblFragmentFormZhenWen newInstance() {
        GwblFragmentFormZhenWen fragement = new GwblFragmentFormZhenWen();
        return fragement;
    }

    @Override
    public int getLayoutResID() 
    {
        return R.layout.gwbl_form_activity_zhengwen;
    }

    @Override
    public void initView()
    {
        
    }
    
    @Override
    public void initListener()
    {
        
    }

    @Override
    public void initData()
    {
        
    }

    
    /**
     * Closes the waiting dialog on any message; the switch has no cases, so nothing else happens.
     */
    private Handler handler_pic = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            dismissWaitingDialog();
            switch (msg.what)
            {
               
            }
        }

    };

    

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
