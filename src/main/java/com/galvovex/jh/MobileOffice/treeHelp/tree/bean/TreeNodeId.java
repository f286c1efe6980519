package com.galvovex.jh.MobileOffice.treeHelp.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * nodeId 指定加注解的含义：标识当前注解的属性是节点Id
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeId
{

}
