/*
 * Lets the user pick recipients from a tree of persons, units or departments and passes the picks
 * on to GwblPersonSelectActivity. initData reads the intent extras, parses the operator's URL into
 * query values and asks GwblManager for tree data, which comes back through handler; handler
 * stores it and calls setAdapter, which turns it into MyNodeBean rows in mDatas and builds a new
 * adapter. In the persons tree, tapping a group leaf fetches its members and appends them to
 * mDatas, while tapping a user toggles it in NodesSelectUser. The OK button joins the selected
 * nodes into one string. YCSZFBaseManager.savedTreeNodes is shared state that is cleared on start
 * and destroy and filled before each member fetch.
 */
package com.galvovex.jh.MobileOffice.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dou361.dialogui.DialogUIUtils;
import com.galvovex.base.utils.ToastUtil;
import com.galvovex.jh.MobileOffice.R;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.base.ui.JHZWBaseActivity;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblGroupTree;
import com.galvovex.jh.MobileOffice.entity.GwblPersonInfoUnderGroup;
import com.galvovex.jh.MobileOffice.entity.GwblSubMyGroup;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.MyNodeBean;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.Node;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.TreeListViewAdapter;
import com.galvovex.jh.MobileOffice.treeHelp.tree_view.MyTreeListViewAdapter;
import com.galvovex.jh.MobileOffice.utils.StatusBarUtils;
import com.galvovex.jh.MobileOffice.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GwblOrganizationPersonSelectActivity extends JHZWBaseActivity {

    /**
     * Rows for every tree level loaded so far; nothing here clears it, so each setAdapter call
     * rebuilds the tree from all groups plus all members fetched up to that point.
     */
    private List<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();

    private ArrayList<GwblSubMyGroup> treeDatas = new ArrayList<GwblSubMyGroup>();
    private ArrayList<GwblGroupTree> treeDatas2 = new ArrayList<>();
    private MyTreeListViewAdapter<MyNodeBean> adapter;
    private ListView listViewmTree; //用于展示树形图
    private List<Node> beforFreshTree = new ArrayList<Node>();
    /**
     * Passed into each new adapter; onCheckChange replaces this reference with the adapter's list,
     * and getLeaf or SelLeaf2NodeList then edit it in place.
     */
    private List<Node> NodesSelectUser = new ArrayList<Node>(); //点击checkbox，选定了用户
    private boolean isHide = false;
    private GwblChulidanOperatorButton.DataBean currOperator;

    private int SendOrReceiveFlag;//如果是1 是送阅 ；2是送签
    //treeType    “persons”是成员树；“departments”是机构树；"units"是单位树
    private String treeType;
    //unitId  总的列表页面是用哪个单位id；查看某个字段下的处理人列表是哪个单位id
    private String unitId;
    private String dataid;
    private Dialog dialog;
    private GwblManager gwblManager;
    private ImageButton ib_songshenqian_back;
    private Button btn_songshenqian_ok;
    /**
     * Stays 0 until the first group tree is built; while 0, setAdapter converts treeDatas or
     * treeDatas2 into rows, so setting it to 1 keeps later rebuilds from appending the groups
     * again.
     */
    private int intFirstGetUnit = 0;
    /**
     * Query parameters parsed from the operator URL; the keys read here are hidetabs, unittype and
     * unitlevel, and the department fetch gets the whole map.
     */
    private Map<String, String> urlValue;
    private String tasktype;


    @Override
    public void initView() {
        listViewmTree = (ListView) findViewById(R.id.lv_id_tree);
        ib_songshenqian_back = (ImageButton) findViewById(R.id.ib_songshenqian_back);
        btn_songshenqian_ok = (Button) findViewById(R.id.btn_songshenqian_ok);
        StatusBarUtils.setStatusTextColor(true, GwblOrganizationPersonSelectActivity.this);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.select_organization_person_layout;
    }

    @Override
    public void initListener() {
        ib_songshenqian_back.setOnClickListener(this);
        btn_songshenqian_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_songshenqian_back:
                finish();
                break;
            case R.id.btn_songshenqian_ok:
                DoNextActivities();
                break;
        }
    }


    public static WeakReference<GwblOrganizationPersonSelectActivity> weak;

    /**
     * Closes the referenced screen only when both the reference and its target are non-null,
     * otherwise does nothing.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    /**
     * Nodes are deduplicated in one shared list: "user" nodes by login name, "2" nodes by their id
     * as a string, and any other type is skipped. For example, the same login "a" picked under two
     * groups gives a single entry such as "12_a_Alice,". An empty selection shows a toast and
     * stops here.
     */
    private void DoNextActivities() {                  //吧所有手动勾选的用户合并一个list
        List<String> CombineNodeList = new ArrayList<>();
        StringBuffer nodeSelected = new StringBuffer();
        if (null == NodesSelectUser || NodesSelectUser.size() == 0) {
            ToastUtil.showMessage(this, "请选择执行人!");
            return;
        }

        for (Node node : NodesSelectUser) {
            if (node.getUsertype().equals("user")) {
                if (!CombineNodeList.contains(node.getLoginname())) {
                    CombineNodeList.add(node.getLoginname());
                    nodeSelected.append(node.getId());
                    nodeSelected.append("_" + node.getLoginname());
                    nodeSelected.append("_" + node.getName());
                    nodeSelected.append(",");
                }
            } else if (node.getUsertype().equals("2")) {
                if (!CombineNodeList.contains(String.valueOf(node.getId()))) {
                    CombineNodeList.add(String.valueOf(node.getId()));
                    nodeSelected.append(node.getId());
                    nodeSelected.append("_" + node.getLoginname());
                    nodeSelected.append("_" + node.getName());
                    nodeSelected.append(",");
                }
            }
        }
        // Entries are id_loginname_name joined by commas with a trailing comma; the string is
        // empty if no node had type "user" or "2", and it is passed on even then.
        String strNodeSelected = nodeSelected.toString();
        GwblPersonSelectActivity.actionStart(GwblOrganizationPersonSelectActivity.this, currOperator, dataid, SendOrReceiveFlag, strNodeSelected);
    }

    /**
     * Shows the loading dialog, builds rows on the first pass only, then replaces the adapter with
     * a new one over the full mDatas and the current selection lists.
     */
    private void setAdapter() {
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(this, "加载中...", false, false, true, false).show();
        } else {
            dialog.show();
        }
        if (intFirstGetUnit == 0) {
            if (treeType.equals("persons") || treeType.equals("units")) {
                for (int i = 0; i < treeDatas.size(); i++) {
                    GwblSubMyGroup t = treeDatas.get(i);
                    // A missing login name is stored as "999"; arguments are id, parent id, name,
                    // login name, type and "0".
                    String strLoginName = org.apache.commons.lang.StringUtils.isNotEmpty(t.getLoginname()) ? t.getLoginname() : "999";
                    mDatas.add(new MyNodeBean(t.getId(), t.getFid(), t.getName(), strLoginName, t.getType(), "0"));
                }
            } else if (treeType.equals("departments")) {
                for (int i = 0; i < treeDatas2.size(); i++) {
                    GwblGroupTree t = treeDatas2.get(i);
                    // Departments are flattened under parent id 999, with the name reused as login
                    // name and type "2", the type that SelLeaf2NodeList and DoNextActivities
                    // accept.
                    mDatas.add(new MyNodeBean(t.getId(), 999, t.getName(), t.getName(), "2", "0"));
                }
            }
        }
        try {
            adapter = new MyTreeListViewAdapter<MyNodeBean>(listViewmTree, this,
                    mDatas, 10, isHide, NodesSelectUser, beforFreshTree, this.treeType); //此处是 设置选中用户 和 用户组的操作
            adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Only leaf taps act: in the persons tree a leaf is either a user to toggle or
                    // a group whose members are not loaded yet; other tree types toggle nodes of
                    // type "2".
                    if (node.isLeaf()) {
                        if (treeType.equals("persons")) {
                            getLeaf(node);
                        } else {
                            SelLeaf2NodeList(node);
                        }
                    }
                }

                @Override
                public void onCheckChange(Node node, int position, List<Node> nodesSelectedList) {
                    // Adopts the adapter's own list, so later toggles and DoNextActivities see the
                    // checkbox state.
                    NodesSelectUser = nodesSelectedList;
                }
            });
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalAccessException e) {

            e.printStackTrace();
        }
        listViewmTree.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listViewmTree);
        DialogUIUtils.dismiss(dialog);

    }

    /**
     * Sums each row's measured height, adds one divider between each pair of rows and five extra
     * rows of the last row's height. For 3 rows of 40 px with 1 px dividers: 120 + 2 + 200 = 322
     * px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        //得到listView对应的适配器adp
        ListAdapter adapter = listView.getAdapter();
        //没有数据就不做处理
        if (adapter == null) {
            return;
        }

        //计算总的高度
        int totalHeight = 0;
        //最后一项的高度，用于预留额外空间
        int tempHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            //getView(i, null, listView)方法从listView中取出一个view,调用该view的measure()方法
            //才可以通过该view调用getMeasuredHeight()方法
            View listItem = adapter.getView(i, null, listView);
            // Zero specs are MeasureSpec.UNSPECIFIED, so each row reports its natural size.
            listItem.measure(0, 0);
            tempHeight = listItem.getMeasuredHeight();
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        //加上分割线的高度，再加上五项的额外高度
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1) + tempHeight * 5;
        listView.setLayoutParams(params);
    }

    @Override
    public void initData() {
        gwblManager = new GwblManager(this);
        // Drops nodes saved by any earlier instance, since the field is static.
        YCSZFBaseManager.savedTreeNodes.clear();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // The operator arrives inside the "BUNDLE" extra written by actionStart; the rest are
        // top-level extras.
        currOperator = (GwblChulidanOperatorButton.DataBean) bundle.getSerializable("currOperator");
        dataid = intent.getStringExtra("dataid");
        unitId = intent.getStringExtra("unitId");
        // Defaults to 1 when the extra is absent.
        SendOrReceiveFlag = intent.getIntExtra("SendOrReceiveFlag", 1);
        treeType = intent.getStringExtra("treeType");

        urlValue = StringUtils.URLRequest(currOperator.getUrl());
        tasktype = urlValue.get("hidetabs");
        if (dialog == null) {
            dialog = DialogUIUtils.showLoading(this, "加载中...", false, false, true, true).show();
        } else {
            dialog.show();
        }

        //获取 树和子节点之间的关系
        if ("persons".equals(treeType)) {
            gwblManager.getAllMygroupsByUnitId(handler, unitId, urlValue.get("unittype"));  //返回所有分组信息和分组下成员信息
        } else if ("units".equals(treeType)) {
            String strunitIdTmp = unitId;
            // For the units tree, unitlevel=up in the URL switches to the login user's superior
            // unit; if the id is still empty, the user's own unit is used. For example, a null
            // unitId with no unitlevel loads the user's own unit.
            if (currOperator.getUrl().contains("unitlevel")) {
                if ("up".equals(urlValue.get("unitlevel"))) {
                    int iUnitId = YCSZFBaseManager.loginUserInfo.getData().getMySurpiror().getId();
                    strunitIdTmp = String.valueOf(iUnitId);
                }
            }
            String strUnitId = TextUtils.isEmpty(strunitIdTmp) ? String.valueOf(YCSZFBaseManager.loginUserInfo.getData().getMyUnit().getId()) : strunitIdTmp;
            gwblManager.getAllMygroupsByUnitId(handler, strUnitId, urlValue.get("unittype"));  //返回所有分组信息和分组下成员信息
        } else if ("departments".equals(treeType)) {
            gwblManager.getSubmit2GroupTree(handler, urlValue);//submit2  查看报头下的机构列表
        }
        YCSZFBaseManager.Operator_Fresh = 0;
        // Reset so the first response converts its data into rows.
        intFirstGetUnit = 0;
    }

    /**
     * Created without a Looper, so responses run on the thread that built the activity; the dialog
     * is dismissed for every message before it is dispatched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogUIUtils.dismiss(dialog);
            switch (msg.what) {
                case YCSZFBaseManager.GWBL_GET_MY_GROUPS_BY_UNITID: //获得 分组树
                    List<GwblSubMyGroup> groups = (List<GwblSubMyGroup>) msg.obj;
                    treeDatas = StringUtils.convertListToArrayList(groups);
                    setAdapter();
                    // Set after setAdapter so that call still converts treeDatas; member fetches
                    // later only rebuild.
                    intFirstGetUnit = 1;
                    break;
                case YCSZFBaseManager.GWBL_GET_PERSONOFGROUPS_BY_UNITID: //获得分组下的人员
                    setLeaf(msg);
                    break;
                case YCSZFBaseManager.GWBL_GET_Submit2GroupTree: //获得机构列表树
                    List<GwblGroupTree> groups2 = (List<GwblGroupTree>) msg.obj;
                    treeDatas2 = StringUtils.convertListToArrayList(groups2);
                    setAdapter();
                    break;
            }
        }
    };

    /*
    设置分组下面的人员节点到node树上
     */
    private void setLeaf(Message msg) {
        // Appends the fetched members as child rows; when the URL contains sendread=1, the login
        // user's own entry is skipped.
        List<GwblPersonInfoUnderGroup.ChildrenBean> persons = (List<GwblPersonInfoUnderGroup.ChildrenBean>) msg.obj;
        for (GwblPersonInfoUnderGroup.ChildrenBean t : persons) {
            if (currOperator.getUrl() != null && currOperator.getUrl().contains("sendread=1") && t.getType().equals("user")) {
                if (t.getLoginname().equals(YCSZFBaseManager.loginUserInfo.getData().getLoginName())) { //送阅不显示自己
                    continue;
                }
            }
            mDatas.add(new MyNodeBean(t.getId(), t.getFid(), t.getName(), t.getLoginname(), t.getType(), "0"));
        }
        // Rebuilds the whole adapter so the new members show under their group.
        setAdapter();
    }


    /**
     * Writes extras under the same keys that initData reads.
     */
    public static void actionStart(Context context, GwblChulidanOperatorButton.DataBean currOperator,
                                   String dataid, String unitId, int SendOrReceiveFlag, String treeType) {
        Intent intent = new Intent(context, GwblOrganizationPersonSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("currOperator", currOperator);
        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("SendOrReceiveFlag", SendOrReceiveFlag);
        intent.putExtra("treeType", treeType);
        intent.putExtra("unitId", unitId);
        intent.putExtra("dataid", dataid);
        context.startActivity(intent);
    }


    /**
     * 修改树形列表的选中列表
     *
     * @param node
     */
    private void SelLeaf2NodeList(Node node) {                 //此处是 设置选中用户 和 用户组 的操作
        // Only nodes of type "2" toggle; the contains check keeps the list free of duplicates, and
        // notifyDataSetChanged redraws the checkboxes.
        if (org.apache.commons.lang.StringUtils.isNotBlank(node.getUsertype()) && node.getUsertype().equals("2")) {
            if (node.isChecked()) {                            //是否已经被勾选
                node.setChecked(false);
                if (NodesSelectUser.contains(node)) {
                    NodesSelectUser.remove(node);
                }
            } else {
                //如果用户尚未被勾选，判断用户在list中间是否存在，如果存在则无视。如果不存在则添加
                if (!NodesSelectUser.contains(node)) {
                    NodesSelectUser.add(node);
                }
                node.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 树形列表获取叶子节点
     * 可以改变节点上checkbox 勾选与否的树形列表
     *
     * @param node
     */
    private void getLeaf(Node node) {


        // A "user" leaf toggles the same way as in SelLeaf2NodeList.
        if (org.apache.commons.lang.StringUtils.isNotBlank(node.getUsertype()) && node.getUsertype().equals("user")) {
            if (node.isChecked()) {                            //是否已经被勾选
                node.setChecked(false);
                if (NodesSelectUser.contains(node)) {
                    NodesSelectUser.remove(node);
                }


            } else {
                if (!NodesSelectUser.contains(node)) {
                    NodesSelectUser.add(node);
                }
                node.setChecked(true);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any other leaf is treated as a group: the current nodes are stored in the shared
            // savedTreeNodes, then its members are requested by node id with unittype read again
            // from the URL.
            YCSZFBaseManager.savedTreeNodes = adapter.getAllNodes();
            gwblManager = new GwblManager(this);
            String unitType = StringUtils.URLRequest(currOperator.getUrl()).get("unittype");
            gwblManager.getPersonOfGroupSByUnitId(handler, String.valueOf(node.getId()), unitType);
        }

    }


    /**
     * Left empty; this screen gets its results through handler.
     */
    @Override
    public void sendMessage(Message message) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches no view consumed, and any such touch closes
        // the screen.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared nodes so they do not carry over to the next instance.
        YCSZFBaseManager.savedTreeNodes.clear();
    }

}
