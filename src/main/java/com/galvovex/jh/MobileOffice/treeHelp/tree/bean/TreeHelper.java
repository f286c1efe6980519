/*
 * Turns a list of arbitrary data objects into tree nodes and keeps their check state consistent.
 * getSortedNodes drives the build: convertData2Nodes reads each object's fields by reflection and
 * links parents to children, getRootNodes picks the starting points, and addNode walks each root
 * depth-first into one flat display list while setting expansion. The static
 * YCSZFBaseManager.savedTreeNodes list is read during that walk, so expand and check state stored
 * there carries over to the rebuilt tree. filterVisibleNode then narrows the list to displayable
 * rows, and setNodeChecked spreads a check down to descendants and up to ancestors.
 */
package com.galvovex.jh.MobileOffice.treeHelp.tree.bean;

import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 责什么
 * <p>
 * 1.设置展开否后，显示节点 去除不显示的节点 2.给定数据，设置节点从属关系 3.节点选择
 */
public class TreeHelper {

    /**
     * 过滤出所有可见的Node
     *
     * @param nodes
     * @return
     */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        // Keeps the input order and drops any node that is neither a root nor under an expanded
        // parent, as Node reports them; each kept node's icon is reset along the way.
        List<Node> result = new ArrayList<Node>();

        for (Node node : nodes) {
            // 如果为跟节点，或者上层目录为展开状态
            if (node.isRoot() || node.isParentExpand()) {
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 将我们的数据转化为树的节点
     *
     * @param datas
     * @return
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<Node> convertData2Nodes(List<T> datas, boolean isHideChecked)
            throws IllegalAccessException, IllegalArgumentException {
        List<Node> nodes = new ArrayList<Node>();
        Node node = null;
        for (T t : datas) {
            int id = -1;
            int pId = -1;
            String label = null;
            String loginname = null;
            String usertype = null;
            String isExpand = null;
            // getDeclaredFields sees only fields declared on the runtime class itself, not
            // inherited ones; id and pId go through getInt, so they must be int-compatible, and
            // the String fields are cast directly, so a non-String type throws ClassCastException.
            Class<?> clazz = t.getClass();
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                if ("id".equals(field.getName())) {
                    field.setAccessible(true);
                    id = field.getInt(t);
                }
                if ("usertype".equals(field.getName())) {
                    field.setAccessible(true);
                    usertype = (String) field.get(t);
                }
                if ("pId".equals(field.getName())) {
                    field.setAccessible(true);
                    pId = field.getInt(t);
                }
                if ("name".equals(field.getName())) {
                    field.setAccessible(true);
                    label = (String) field.get(t);
                }
                if ("loginname".equals(field.getName())) {
                    field.setAccessible(true);
                    loginname = (String) field.get(t);
                }
                if ("length".equals(field.getName())) {
                    continue;
                }
                if ("isExpand".equals(field.getName())) {
                    field.setAccessible(true);
                    isExpand = (String) field.get(t);
                }
                if (id == -1 && pId == -1 && label == null && loginname == null && isExpand == null) {
                    continue;
                }

            }
            // Only the exact string "1" means expanded; null or any other value leaves the node
            // collapsed.
            boolean isTrueExpand = false;
            if (isExpand != null) {
                if (isExpand.equals("1")) {
                    isTrueExpand = true;
                }
            }
            node = new Node(id, pId, label, loginname, usertype, isTrueExpand);
            // The same hide flag applies to every node built in this call.
            node.setHideChecked(isHideChecked);
            nodes.add(node);
        }

        /**
         * 设置Node间，父子关系;让每两个节点都比较一下 不管是子节点还是根节点，都需要关系到
         */
        for (int i = 0; i < nodes.size(); i++) {
            // Each unordered pair is compared once and linked in whichever direction matches, so a
            // parent may come before or after its children in the input. Children end up in input
            // order: a child listed before its parent is appended when the loop reaches that
            // child, and a later one is appended when the loop reaches the parent. If ids repeat,
            // a child joins every matching parent's list, but getParent keeps whichever link is
            // made last.
            Node n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node m = nodes.get(j);
                if (n.getId() == m.getpId()) {
                    n.getChildrenNodes().add(m);
                    m.setParent(n);
                } else if (n.getpId() == m.getId()) {
                    n.setParent(m);
                    m.getChildrenNodes().add(n);
                }
            }
        }

        // 设置图片
        for (Node n : nodes) {
            // Every node gets icon -1 here, which the row adapter treats as no icon.
            setNodeIcon(n);
        }
        return nodes;
    }

    /**
     * 根据树的节点集合获得根节点
     *
     * @param nodes
     * @return
     */
    public static List<Node> getRootNodes(List<Node> nodes) {
        // Roots are returned in input order, as judged by Node.isRoot.
        List<Node> datas = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                datas.add(node);
            }
        }
        return datas;
    }

    /**
     * 递归添加节点
     *
     * @param nodes
     * @param rootNode
     * @param defaultExpandLevel
     * @param pointerLevel
     */
    private static void addNode(List<Node> nodes, Node rootNode,
                                int defaultExpandLevel, int pointerLevel) {
        // The node is added before its children, so the final list is a pre-order, depth-first
        // listing. Roots start at level 1; with defaultExpandLevel 1, roots expand but level-2
        // nodes do not, and with 0 nothing is expanded here. Nodes below the level keep the expand
        // state they were built with.
        nodes.add(rootNode);
        // 根据公式，设置是否展开
        if (defaultExpandLevel >= pointerLevel) {
            rootNode.setExpand(true);

            // 当前节点在非新增节点中,展开或关闭
            if (YCSZFBaseManager.savedTreeNodes.contains(rootNode)) {
                // State saved in savedTreeNodes overrides the default expansion and the checked flag.
                // Matching relies on Node equality, and the last matching entry wins. Only nodes
                // within the expand level are looked up.
                Node node = YCSZFBaseManager.savedTreeNodes.get(YCSZFBaseManager.savedTreeNodes
                        .lastIndexOf(rootNode));
                rootNode.setExpand(node.isExpand());
                rootNode.setChecked(node.isChecked());

            }

        }
        if (rootNode.isLeaf()) {
            return;
        }
        for (int i = 0; i < rootNode.getChildrenNodes().size(); i++) {
            addNode(nodes, rootNode.getChildrenNodes().get(i),
                    defaultExpandLevel, pointerLevel + 1);
        }
    }

    /**
     * Only nodes reachable from some root through child links end up in the returned list.
     */
    public static <T> List<Node> getSortedNodes(List<T> data, int defaultExpandedLevel, boolean isHideChecked)
            throws IllegalAccessException, IllegalArgumentException {
        List<Node> sortedNodes = new ArrayList<Node>();
        List<Node> nodes = convertData2Nodes(data, isHideChecked);
        // 传入的是根目录
        List<Node> rootNodes = getRootNodes(nodes);
        for (Node node : rootNodes) {
            addNode(sortedNodes, node, defaultExpandedLevel, 1);
        }
        return sortedNodes;
    }

    /**
     * 设置节点的图片；-1 表示不显示图片
     *
     * @param node
     */
    public static void setNodeIcon(Node node) {
        // -1 makes the adapter hide the icon view for this row.
        node.setIcon(-1);

    }

    /**
     * 设置Node被选中
     *
     * @param node
     */
    public static void setNodeChecked(Node node, boolean checked) {
        // Usertype "2" changes only this node, with no spreading; a leaf whose loginname is "999"
        // is always forced unchecked, whatever was requested. In every other case the check
        // cascades: the node and its descendants are set first, then the ancestors are recomputed,
        // so each parent sees its children's new state.
        if (node.getUsertype().equals("2")) {
            node.setChecked(checked);
            return;
        } else if (node.getLoginname().equals("999") && node.isLeaf()) {
            node.setChecked(false);
            return;
        }

        {
            node.setChecked(checked);
            setChildrenNodeChecked(node, checked);
            setParentNodeChecked(node);
        }

    }

    /**
     * 设置所有子节点， Item条目选中
     *
     * @param node
     * @param checked
     */
    private static void setChildrenNodeChecked(Node node, boolean checked) {
        // Sets this node and, recursively, every descendant to the same value.
        node.setChecked(checked);

        if (!node.isLeaf()) {
            for (Node n : node.getChildrenNodes()) {
                setChildrenNodeChecked(n, checked);
            }

        }

    }

    /**
     * 设置子节点下所有的都是选中状态，则父节点为选中状态
     *
     * @param node
     */
    private static void setParentNodeChecked(Node node) {

        // Walks up to the root, recomputing each ancestor from its direct children. For example,
        // with children A and B, checking only A leaves the parent unchecked; checking B as well
        // makes it checked. A single unchecked child clears every ancestor above it.
        if (!node.isRoot()) {
            Node parent = node.getParent();
            Iterator<Node> iterator = parent.getChildrenNodes().iterator();
            boolean allChecked = true;
            while (iterator.hasNext()) {
                if (!iterator.next().isChecked()) {
                    allChecked = false;
                    break;
                }
            }

            if (allChecked) {
                parent.setChecked(true);
            } else {
                parent.setChecked(false);
            }
            setParentNodeChecked(parent);
        }

    }

}
