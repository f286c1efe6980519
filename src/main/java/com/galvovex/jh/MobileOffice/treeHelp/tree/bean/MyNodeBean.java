package com.galvovex.jh.MobileOffice.treeHelp.tree.bean;

/**
 * 树节点数据：TreeHelper按字段名(id、pId、name、loginname、usertype、isExpand)反射读取，
 * id须为第一个字段
 */
public class MyNodeBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pId;
    @TreeNodeLabel
    private String name;
    private String loginname;
    private String usertype;
    /** "1"为展开 */
    private String isExpand;

    public MyNodeBean(int id, int pId, String name, String loginname, String usertype, String isExpand) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.loginname = loginname;
        this.usertype = usertype;
        this.isExpand = isExpand;
    }
}
