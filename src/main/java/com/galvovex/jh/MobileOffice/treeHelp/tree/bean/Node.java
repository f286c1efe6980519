package com.galvovex.jh.MobileOffice.treeHelp.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个节点：id、父id、名称、登录名、类型（user / 2 / ...），展开、选中状态和子节点。
 * 两个节点的 id、类型和登录名相同即视为同一节点（刷新后的树靠它找回 savedTreeNodes 里保存的状态）。
 */
public class Node {

    private int id;
    private int pId;
    private String name;
    private String loginname;
    private String usertype;
    private boolean isExpand;
    private boolean isChecked;
    private boolean isHideChecked;
    private int icon;
    private Node parent;
    private List<Node> childrenNodes = new ArrayList<Node>();

    public Node(int id, int pId, String name, String loginname, String usertype, boolean isExpand) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.loginname = loginname;
        this.usertype = usertype;
        this.isExpand = isExpand;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getUsertype() {
        return usertype;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isHideChecked() {
        return isHideChecked;
    }

    public void setHideChecked(boolean isHideChecked) {
        this.isHideChecked = isHideChecked;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildrenNodes() {
        return childrenNodes;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        return childrenNodes.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Node)) {
            return false;
        }
        Node other = (Node) o;
        return id == other.id && same(usertype, other.usertype) && same(loginname, other.loginname);
    }

    @Override
    public int hashCode() {
        return id;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
