/*
 * Shows an organisation contact directory. It requests the organisation tree through GwblManager
 * and draws the root's children as OriListView rows. When a row asks for contacts, it fetches that
 * unit's phone entries into ContactMobileView rows that can dial. Every request shares one loading
 * Dialog and one lazily created GwblManager, and replies arrive on the handler field, which
 * dismisses the dialog and routes each reply by its what code to refreshList or addMobile. A
 * keyword box with a person/organisation toggle sends searches whose results reuse the same
 * drawing path, and dialing goes through a runtime CALL_PHONE check.
 */
package com.galvovex.jh.MobileOffice.view.Fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.adapter.ContactListAdapter;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseFragment;
import com.galvovex.jh.MobileOffice.entity.ContactData;
import com.galvovex.jh.MobileOffice.entity.ContactMobileData;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.utils.PermissionUtil;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.widget.ContactMobileView;
import com.galvovex.jh.MobileOffice.widget.OriListView;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends JHZWBaseFragment {
    private ImageButton ImageButton;
    private SearchView mSearchView;
    private AppCompatTextView nameView;
    private AppCompatTextView personTypeView, oriTypeView, personSearchView, resetView;
    private DropDownListView listView;
    private LinearLayout searchWrapperView, containerView, mobileContainerView;
    private FrameLayout emptyView;
    private ConstraintLayout contactParentView;
    private AppCompatEditText inputView;
    private AppCompatImageView deleteView;
    /**
     * Holds the number between callPhone(String) and the permission callback, because
     * requestPermissions returns before the user answers; the no-argument callPhone dials whatever
     * was last stored here.
     */
    private String contactMobile;

    private String pendingType;
    private String date = "";

    private List<ContactData.ContactItemBean> list = new ArrayList<>();
    private ContactListAdapter contactListAdapter;
    /**
     * Set to 1 by lazyLoad and pull-to-refresh and incremented by load-more; the retry and reset
     * paths pass its current value to getList.
     */
    private int pageNum;

    boolean isHasMore;
    // 是否是根目录
    boolean isRoot = true;
    /**
     * 0：人员 1：组织
     */
    private int searchType = 1;
    private GwblManager gwblManager;
    /**
     * Created on the first request and reshown on later ones, so one dialog instance is reused;
     * the handler dismisses it for every message, including what codes it otherwise ignores.
     */
    private Dialog dialog;
    /**
     * Bound to the looper of the thread constructing the fragment, so replies posted by
     * GwblManager are handled there. Tree loads and contact searches both go to refreshList,
     * differing only in the search flag; the literal 136 takes the same path as a level-one
     * organisation load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case 136:
                case YCSZFBaseManager.CONTACT_GET_ORI_LEVEL_ONE:
                    refreshList(msg, false);
                    break;
                case YCSZFBaseManager.CONTACT_SEARCH_CONTACT:
                    refreshList(msg, true);
                    break;
                case YCSZFBaseManager.CONTACT_GET_ORI_CONTACT:
                // Both the per-unit contact reply and the mobile search reply replace the phone
                // rows.
                case YCSZFBaseManager.CONTACT_SEARCH_MOBILE_CONTACT:
                    addMobile(msg);
                    break;
                default:
                    break;
            }

        }
    };

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public void initView() {
        // Arguments are optional; without them pendingType stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.pendingType = bundle.getString("OperatorType");
        }
        listView = findView(R.id.lv);
        ImageButton = findView(R.id.ib_PendingDocList_back);
        containerView = findView(R.id.ll_ori);
        mobileContainerView = findView(R.id.ll_mobile);
        mSearchView = findView(R.id.searchView);
        nameView = findView(R.id.tv_name);
        personTypeView = findView(R.id.tv_person);
        oriTypeView = findView(R.id.tv_ori);
        emptyView = findView(R.id.fl_empty);
        contactParentView = findView(R.id.cl_contact);
        personSearchView = findView(R.id.tv_search);
        resetView = findView(R.id.tv_reset);
        searchWrapperView = findView(R.id.ll_search_wrapper);
        inputView = findView(R.id.edit_input);
        deleteView = findView(R.id.iv_delete);

        inputView.setHint("搜索");
        // initListView installs the empty placeholder and starts the first tree request through
        // lazyLoad.
        initListView();
        initSearchView();
        StatusBarUtils.setStatusTextColor(true, getActivity());

        // Tapping the empty placeholder retries the tree load.
        emptyView.setOnClickListener((v) -> {
            // retry view
            getList(pageNum);
        });

        inputView.addTextChangedListener(new TextWatcher() {

            // The clear icon follows the text: shown while any character is present, hidden once
            // the field is empty.
            public void afterTextChanged(Editable s) {
                if (null != s && s.length() > 0) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    deleteView.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        deleteView.setOnClickListener((v) -> {
            inputView.setText("");
        });

        // Enter is acted on only at key-up, so one press runs one search, and it is reported as
        // handled even when the field is empty and no search runs; other keys and Enter key-down
        // return false and reach the field normally.
        inputView.setOnKeyListener((v, keyCode, event) -> {
            boolean flag = false;
            if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
                if (inputView.length() > 0) {
                    hideSoftKeyBoard();
                    searchContact(inputView.getText().toString());
                }
                flag = true;
            }

            return flag;
        });
    }

    private void initSearchView() {
        // The two type tabs set searchType, which searchContact reads to choose the request, and
        // swap the selected background between them.
        personTypeView.setOnClickListener(v -> {
            searchType = 0;
            personTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_select));
            oriTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_normal));
        });

        oriTypeView.setOnClickListener(v -> {
            searchType = 1;
            oriTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_select));
            personTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_normal));
        });

        // The search button does nothing on an empty field, matching the Enter key path.
        personSearchView.setOnClickListener(v -> {
            if (inputView.length() > 0) {
                hideSoftKeyBoard();
                searchContact(inputView.getText().toString());
            }
        });

        // Reset restores organisation mode and reloads the full tree without clearing the input
        // text.
        resetView.setOnClickListener(v -> {
            searchType = 1;
            oriTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_select));
            personTypeView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_bg_normal));
            getList(pageNum);
        });
        // The SearchView is hidden and keyword search runs through inputView, though this listener
        // still forwards submits to searchContact; returning false keeps the SearchView's default
        // submit handling.
        mSearchView.setVisibility(View.GONE);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setQueryHint(getActivity().getResources().getString(R.string.hits_list_search));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("mylog", "onQueryTextSubmit----query is " + query);
                searchContact(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("mylog", "onQueryTextChange----change is " + newText);
                return true;
            }
        });
    }

    /**
     * 关闭键盘事件
     */
    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard closes whichever view holds focus.
        View view_hide = getActivity().getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view_hide.getWindowToken(), 0);
    }

    public void showSoftInput(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        edittext.requestFocus();
        imm.showSoftInput(edittext, 0);
    }

    private void callPhone(String mobile) {
        this.contactMobile = mobile;
        // When CALL_PHONE is missing, the call finishes asynchronously in
        // onRequestPermissionsResult under request code 1011; otherwise the stored number is
        // dialed at once.
        if (PermissionUtil.lackPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1011);
        } else {
            callPhone();
        }
    }

    private void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in, so mobile 123 becomes the URI
        // tel:123 and the user still confirms the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + this.contactMobile);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data);
        startActivity(intent);
    }

    private void initListView() {
        // Pull-to-refresh and auto load-more are enabled here; their callbacks are wired in
        // initListener.
        listView.setAutoLoadMore(true);
        listView.setDropDownEnable(true);
        listView.setLoadMoreEnable(true);
        listView.setShowFooterWhenNoMore(true);
        setEmtpyView();
        lazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        // GET_DOC_LIST_FRESH is a static flag on YCSZFBaseManager; while it equals 1, each start
        // reloads the tree and replaces the adapter.
        if (YCSZFBaseManager.GET_DOC_LIST_FRESH == 1) {
            lazyLoad();
        }
    }

    public void setEmtpyView() {
        // An AdapterView only toggles its empty view's visibility, so the inflated placeholder is
        // added to the list's parent to be drawn at all; it starts GONE, and tapping it reloads.
        View view = View.inflate(getActivity(), R.layout.empty_view, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_msg);
        textView.setText("暂无数据");
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(view);

        listView.setEmptyView(view);
    }

    @Override
    public void initListener() {
        ImageButton.setOnClickListener(this);

        listView.setOnHandleListener(new DropDownListView.OnHandleListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, while load-more advances pageNum before requesting.
                pageNum = 1;
                getList(pageNum);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getList(pageNum);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initData() {

    }

    protected void lazyLoad() {
        // Requests page 1, then installs a new ContactListAdapter over the list field, replacing
        // any earlier adapter.
        pageNum = 1;
        getList(1);
        contactListAdapter = new ContactListAdapter(getActivity(), list);
        listView.setAdapter(contactListAdapter);
    }

    protected void getList(int pageNum) {
        // The dialog and manager are made lazily; the getOri arguments are fixed, and handler
        // routes the reply by its what code.
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        if (gwblManager == null) {
            gwblManager = new GwblManager(getActivity());
        }
        gwblManager.getOri("0", "1", handler);
    }

    /**
     * Called from OriListView rows with the bean's id and type turned into strings; handler sends
     * the contact reply codes to addMobile.
     */
    protected void getContactMobile(int id, int type) {
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        if (gwblManager == null) {
            gwblManager = new GwblManager(getActivity());
        }
        gwblManager.getContact(String.valueOf(id), String.valueOf(type), handler);
    }

    protected void searchContact(String key) {
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(getActivity(), "加载中...", false, true, true, true).show();
        } else {
            dialog.show();
        }
        if (gwblManager == null) {
            gwblManager = new GwblManager(getActivity());
        }
        // searchType 0 calls searchContact; any other value calls searchLeftContactTree.
        if (searchType == 0) {
            gwblManager.searchContact(key, handler);
        } else {
            gwblManager.searchLeftContactTree(key, handler);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast assumes the host activity is MainActivity; the exit flag is set only after
            // exitToLoginForm returns.
            case R.id.ib_PendingDocList_back:
                (((MainActivity) getActivity())).exitToLoginForm();
                YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_contact_list;
    }

    protected void addMobile(Message msg) {
        // Earlier phone rows are removed first, so a null or empty reply leaves the section empty;
        // each item gets its own ContactMobileView whose call button runs the permission-checked
        // callPhone.
        mobileContainerView.removeAllViews();
        List<ContactMobileData.ContactMobileItemBean> items = (List<ContactMobileData.ContactMobileItemBean>) msg.obj;
        if (null != items && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                ContactMobileView view = new ContactMobileView(getContext());
                view.setData(items.get(index));
                view.setContactMobileListener(new ContactMobileView.ContactMobileListener() {
                    @Override
                    public void onCall(ContactMobileView view, String mobile) {
                        callPhone(mobile);
                    }

                    @Override
                    public void onClickItem() {
                        hideSoftKeyBoard();
                    }
                });
                mobileContainerView.addView(view);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftKeyBoard();
    }

    protected void refreshList(Message msg, boolean isSearch) {

        List<ContactData.ContactItemBean> items = (List<ContactData.ContactItemBean>) msg.obj;
        // Phone rows are cleared for every reply, even when the method later returns early.
        mobileContainerView.removeAllViews();
        if (isRoot) {
            if (null != items && items.size() > 0) {
                emptyView.setVisibility(View.INVISIBLE);
                contactParentView.setVisibility(View.VISIBLE);
                // Only the first element is used: its name labels the root and its children become
                // the rows.
                List<ContactData.ContactItemBean> childItems = items.get(0).getChildren();
                String branchName = items.get(0).getName();
                // With no children, a search shows the root name as a toast and returns, leaving
                // earlier organisation rows and the header untouched; a plain load returns
                // silently.
                if (null == childItems || childItems.size() == 0) {
                    if (isSearch) {
                        ToastUtil.showMessage(getContext(), branchName);
                    }
                    return;
                }

                // Search results keep the current header; a plain load sets it from the root name,
                // falling back to the fixed default text when that name is empty.
                if (!isSearch) {
                    if (TextUtils.isEmpty(branchName)) {
                        nameView.setText("示例市示例区");
                    } else {
                        nameView.setText(branchName);
                    }
                }
                if (childItems.size() > 0) {
                    // Rows are rebuilt from scratch; each row's contact callback calls
                    // getContactMobile, and row taps close the keyboard.
                    containerView.removeAllViews();
                    for (int index = 0; index < childItems.size(); index++) {
                        OriListView view = new OriListView(getContext());
                        view.setData(true, childItems.get(index), 10, isSearch, isSearch);
                        view.setShowContactListener(new OriListView.ShowContactListener() {
                            @Override
                            public void onShowContact(OriListView view, ContactData.ContactItemBean bean) {
                                getContactMobile(bean.getId(),bean.getType());

                            }

                            @Override
                            public void onClickItem() {
                                hideSoftKeyBoard();
                            }
                        });
                        containerView.addView(view);
                    }
                }
            } else {
                // A null or empty reply clears the rows, but only a plain load swaps in the empty
                // placeholder, so an empty search shows no rows under the existing header.
                containerView.removeAllViews();
                if (!isSearch) {
                    emptyView.setVisibility(View.VISIBLE);
                    contactParentView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is re-checked instead of reading grantResults; when granted, the number
        // stored by callPhone(String) is dialed.
        if (requestCode == 1011) {
            if (PermissionUtil.lackPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
                ToastUtil.showMessage(getActivity().getApplicationContext(), "缺少拨打电话的权限");
            } else {
                callPhone();
            }
        }
    }
}
