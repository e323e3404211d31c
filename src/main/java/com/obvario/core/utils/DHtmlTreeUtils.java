/*
 * Renders collections of BaseTree nodes as tree XML text. getTree picks one of two layouts. When
 * the DHtmlTree's isOpen is "1", getOpenTree nests each node's children recursively and opens
 * every branch. Otherwise getAjaxTree writes one flat level of items, each with a child flag that
 * marks whether it can be expanded. Node text, id and icon come from getters named by each node
 * class's TreeProperty annotation and are read through getBaseTreeValue; an optional map turns a
 * status property's value into an icon name. Tree ids, names and node text pass through
 * ResponseUtils.filter before they are written.
 */
package com.obvario.core.utils;

import com.obvario.core.exception.IllegalDomainConfigException;
import com.obvario.core.tree.BaseTree;
import com.obvario.core.tree.DHtmlTree;
import com.obvario.core.tree.TreeProperty;
import com.obvario.core.web.taglib.utils.ResponseUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DHtmlTreeUtils {

    /**
     * Flat layout: with action "listTop" the nodes are wrapped in an extra open root item with id
     * -1, titled by the tree name; with any other action they sit directly under the tree element.
     */
    private static StringBuffer getAjaxTree(final DHtmlTree dhtmlTree, final List<Collection> list,
            final String statusProp, Map statusOfIcon) throws Exception {
        String title = dhtmlTree.getTreeName();
        StringBuffer xmlBuffer = new StringBuffer("");
        xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
        xmlBuffer.append(new StringBuilder("<tree id='").append(ResponseUtils.filter(dhtmlTree.getId())).append("'>").toString());
        if ("listTop".equals(dhtmlTree.getAction())) {
            xmlBuffer
                    .append(new StringBuilder("<item text=\"")
                            .append(ResponseUtils.filter(title))
                            .append("\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">")
                            .toString());
            xmlBuffer.append(getChildXml(list, statusProp, statusOfIcon));
            xmlBuffer.append("</item>");
        } else {
            xmlBuffer.append(getChildXml(list, statusProp, statusOfIcon));
        }
        xmlBuffer.append("</tree>");
        return xmlBuffer;
    }

    /**
     * Calls the getter built from the property name ("nodeName" gives getNodeName) and turns the
     * result into a string, so a null value becomes the text "null". An empty propertyName throws
     * at charAt(0).
     */
    private static String getBaseTreeValue(final Object obj, final String propertyName) throws Exception {
        return String.valueOf(BeanUtils.invokePrivateMethod(obj, new StringBuilder("get")
                .append(String.valueOf(propertyName.charAt(0)).toUpperCase()).append(propertyName.substring(1)).toString()));
    }

    @SuppressWarnings("unchecked")
    private static StringBuffer getChildXml(final List<Collection> list, final String statusProp, Map statusOfIcon)
            throws Exception {
        // Each inner collection reads TreeProperty once, from its first node's class, and reuses
        // it for the rest, so the nodes of one collection must share that annotation.
        TreeProperty treeProperty = null;
        StringBuffer xmlBuffer = new StringBuffer();
        if (list == null) {
            return xmlBuffer;
        }
        for (int i = 0; i < list.size(); i++) {
            Collection<BaseTree> nodeList = list.get(i);
            if (nodeList.size() > 0) {
                treeProperty = null;
                for (BaseTree tree : nodeList) {
                    if (treeProperty == null) {
                        treeProperty = getTreeProperty(tree.getClass());
                    }
                    boolean isLeaf = tree.getIsLeaf();
                    // child is "1" for a node that is not a leaf and "0" for a leaf.
                    String child = isLeaf ? "0" : "1";
                    String myIcon = "leaf.gif";
                    // The icon stays leaf.gif unless both statusProp and statusOfIcon are given.
                    // In that case the node's status value, as a string, is the map key: status
                    // "2" picks statusOfIcon.get("2").
                    if (statusProp != null && statusOfIcon != null) {
                        myIcon = (String) statusOfIcon.get(getBaseTreeValue(tree, statusProp));
                    }
                    if (!"".equals(treeProperty.nodeIconExtend())) {
                        xmlBuffer.append(new StringBuilder("<item text=\"")
                                .append(ResponseUtils.filter(getBaseTreeValue(tree, treeProperty.text()))).append("\" id=\"")
                                .append(ResponseUtils.filter(getBaseTreeValue(tree, treeProperty.objId()))).append("\" child=\"").append(child)
                                .append("\" im0=\"").append(myIcon)
                                .append("\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\" tooltip=\"")
                                .append(treeProperty.tip()).append("\">").toString());
                        // Each item is closed straight away, so the flat layout never nests nodes.
                        xmlBuffer.append("</item>");
                    } else {
                        xmlBuffer.append(new StringBuilder("<item text=\"")
                                .append(ResponseUtils.filter(getBaseTreeValue(tree, treeProperty.text()))).append("\" id=\"")
                                .append(ResponseUtils.filter(getBaseTreeValue(tree, treeProperty.objId()))).append("\" child=\"").append(child)
                                .append("\" im0=\"").append(myIcon)
                                .append("\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\" tooltip=\"")
                                .append(treeProperty.tip()).append("\">").toString());
                        xmlBuffer.append("</item>");
                    }
                }
            }
        }
        return xmlBuffer;
    }

    @SuppressWarnings("unchecked")
    public static String getTree(final DHtmlTree dhtmlTree, final List<Collection> list, final String statusProp,
            Map statusOfIcon) throws Exception {
        StringBuffer xmlBuffer = new StringBuffer("");
        // Without isOpen "1", a null or empty list yields an empty string rather than a tree
        // element.
        if (dhtmlTree.getIsOpen() != null && "1".equals(dhtmlTree.getIsOpen())) {
            xmlBuffer = getOpenTree(dhtmlTree, list, statusProp, statusOfIcon);
        } else {
            if (list != null && list.size() > 0) {
                xmlBuffer = getAjaxTree(dhtmlTree, list, statusProp, statusOfIcon);
            }
        }
        return xmlBuffer.toString();
    }

    @SuppressWarnings("unchecked")
    private static StringBuffer getOpenTree(final DHtmlTree dhtmlTree, final List<Collection> list,
            final String statusProp, Map statusOfIcon) throws Exception {
        StringBuffer xmlBuffer = new StringBuffer();
        xmlBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
        // Unlike the flat layout, the open layout always has the extra root item with id -1,
        // whatever the action.
        xmlBuffer.append(new StringBuilder("<tree id='").append(ResponseUtils.filter(dhtmlTree.getId())).append("'>").toString());
        xmlBuffer
                .append(new StringBuilder("<item text=\"")
                        .append(ResponseUtils.filter(dhtmlTree.getTreeName()))
                        .append("\" id=\"-1\" open=\"1\" im0=\"leaf.gif\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">")
                        .toString());
        // Each inner collection holds top-level nodes under the root item; their descendants come
        // from getChildren.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Collection child = (Collection) it.next();
            xmlBuffer.append(getOpenTreeXml(child, statusProp, statusOfIcon));
        }
        xmlBuffer.append("</item>");
        xmlBuffer.append("</tree>");
        return xmlBuffer;
    }

    @SuppressWarnings("unchecked")
    private static StringBuffer getOpenTreeXml(final Collection list, final String statusProp, Map statusOfIcon)
            throws Exception {
        StringBuffer xmlBuffer = new StringBuffer();
        if (list != null && list.size() != 0) {

            TreeProperty treeProperty = null;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BaseTree o = (BaseTree) it.next();
                // TreeProperty is read from the first node of each collection; the recursive call
                // for the children reads it again from the first child.
                if (treeProperty == null) {
                    treeProperty = getTreeProperty(o.getClass());
                }
                String myIcon = "leaf.gif";
                if (statusProp != null && statusOfIcon != null) {
                    myIcon = (String) statusOfIcon.get(getBaseTreeValue(o, statusProp));
                }
                // A node with children is written open, and its children are rendered recursively
                // inside it before the shared closing tag below.
                Set<BaseTree> listChild = o.getChildren();
                if (listChild != null && listChild.size() > 0) {
                    // Here the id always comes from the objId property, not from
                    // TreeProperty.objId() as in the flat layout.
                    xmlBuffer.append(new StringBuilder("<item text=\"").append(ResponseUtils.filter(getBaseTreeValue(o,
                            treeProperty.text()))).append(
                            "\" id=\"" + ResponseUtils.filter(getBaseTreeValue(o, "objId")) + "\"  open=\"1\" im0=\"" + myIcon
                                    + "\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">"));
                    // Children appear in the set's iteration order.
                    xmlBuffer.append(getOpenTreeXml(setToList(listChild), statusProp, statusOfIcon));
                } else {
                    xmlBuffer.append(new StringBuilder("<item text=\"").append(ResponseUtils.filter(getBaseTreeValue(o,
                            treeProperty.text()))).append(
                            "\" id=\"" + ResponseUtils.filter(getBaseTreeValue(o, "objId")) + "\"  im0=\"" + myIcon
                                    + "\" im1=\"folderOpen.gif\" im2=\"folderClosed.gif\">"));
                }
                xmlBuffer.append("</item>");
            }
        }

        return xmlBuffer;
    }

    /**
     * Returns the first TreeProperty among the class's annotations. It throws when the class has
     * none.
     */
    public static TreeProperty getTreeProperty(final Class clazz) throws IllegalDomainConfigException {
        Annotation[] annotations = clazz.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof TreeProperty) {
                return (TreeProperty) annotation;
            }
        }
        throw new IllegalDomainConfigException(
                "The domain config is illegal. Is it need Annotation of TreeProperty.java ?");
    }

    @SuppressWarnings("unchecked")
    public static List setToList(final Set set) {
        // Copies the set in iteration order. Each element is cast to BaseTree, so an element of
        // any other type throws ClassCastException.
        List list = new ArrayList();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            BaseTree obj = (BaseTree) it.next();
            list.add(obj);
        }
        return list;
    }

    /**
     * With no status property and no icon map, every node gets leaf.gif as its icon.
     */
    public static String getTree(final DHtmlTree dhtmlTree, final List list) throws Exception {
        return getTree(dhtmlTree, list, null, null);
    }
}
